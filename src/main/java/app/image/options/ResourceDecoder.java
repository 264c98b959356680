/*
 * Tests whether a source is decodable with given Options, then decodes it to a sized Resource.
 */
package app.image.options;

import java.io.IOException;

import engine.Resource;

public interface ResourceDecoder {
  boolean supports(Object source, Options options) throws IOException;

  Resource decode(Object source, int width, int height, Options options) throws IOException;
}
