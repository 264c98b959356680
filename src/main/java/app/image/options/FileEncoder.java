package app.image.options;

import java.io.File;

/**
 * An interface for writing data from an object to a file.
 */
public interface FileEncoder {
  /**
   * Writes the given data to the given file.
   * @param data The data to write.
   * @param file The File to write the data to.
   * @param options The set of options to apply when encoding.
   */
   boolean encode(Object data, File file, Options options);
}
