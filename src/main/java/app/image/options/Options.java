/*
 * Maps Option keys to chosen values and feeds them into a MessageDigest as a cache key. Lookups
 * fall back to each option's default, and equality and hashing come entirely from the value map.
 */
package app.image.options;

import maps.HashedArrayMap;

import java.security.MessageDigest;

/**
 * A set of {@link Option} keys and their associated values.
 */
public final class Options implements CacheKey {
  public final HashedArrayMap values = new HashedArrayMap(0);

  @Override
  public final void updateDigest(MessageDigest messageDigest) {
    for (int i = 0; i < values.size; i++) {
      Option key = (Option) values.keyAt(i);

      Object value = this.values.valueAt(i);
      KeyUpdater updater = key.updater;

      // Key bytes are computed once per Option and kept on it for later digests.
      if (key.keyBytes == null) {
        key.keyBytes = key.key.getBytes(CHARSET);
      }

      updater.updateDigest(key.keyBytes, value, messageDigest);
    }
  }

  public final Object getOptionValue(Option key) {
    // Only keys absent from the map fall back to the option's defaultValue.
    return values.containsKey(key) ? values.get(key) : key.defaultValue;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return values.hashCode();
  }

  @Override
  public final String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
