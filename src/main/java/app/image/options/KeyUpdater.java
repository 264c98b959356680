package app.image.options;

import java.security.MessageDigest;

/**
 * An interface for updating some bytes in an message digest based on a given key object and a
 * value object.
 */
public interface KeyUpdater {
  /**
   * Options passes the option key's cached bytes as keyBytes, together with the stored value.
   */
  void updateDigest(byte[] keyBytes, Object value,
      MessageDigest messageDigest);
}
