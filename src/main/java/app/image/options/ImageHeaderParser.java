/*
 * Reads an image header to report an orientation value or an image type, from either an
 * InputStream or a ByteBuffer, throwing IOException on read failure.
 */
package app.image.options;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import pool.JobHolder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageHeaderParser {
  int getOrientation(InputStream is, JobHolder byteArrayPool)
      throws IOException;

  int getOrientation(ByteBuffer buffer, JobHolder byteArrayPool)
      throws IOException;

  /**
   * Unlike the orientation reads, type detection takes no JobHolder pool.
   */
  ImageHeaderParser$ImageType getType(InputStream is) throws IOException;

  ImageHeaderParser$ImageType getType(ByteBuffer buffer) throws IOException;
}
