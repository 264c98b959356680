/*
 * Describes one named setting: a key string, a default value and a KeyUpdater that writes the
 * setting into a MessageDigest. Equality and hashing use only the key, so two options sharing a
 * key string are the same entry in an Options map.
 */
package app.image.options;

import util.collections2.ValueMath;

import android.text.TextUtils;

import compose.ComposeUtils;

public final class Option {
  public static final ComposeUtils DEFAULT_UPDATER = new ComposeUtils(27);

  public final KeyUpdater updater;
  public final Object defaultValue;
  public final String key;

  /**
   * Encoded key bytes, left null until Options.updateDigest fills them, then reused.
   */
  public volatile byte[] keyBytes;

  /**
   * Returns a new option for the given key, using the given value as its default.
   */
  @SuppressWarnings("WeakerAccess")
  public static Option of(Object memoizedKey, String key) {
    // The first argument becomes defaultValue, and the updater is always DEFAULT_UPDATER.
    return new Option(key, memoizedKey, DEFAULT_UPDATER);
  }

  public Option(String key, Object defaultValue, KeyUpdater updater) {
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    this.key = key;
    this.defaultValue = defaultValue;
    this.updater = updater;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Option) {
      Option other = (Option) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return key.hashCode();
  }

  @Override
  public final String toString() {
    return ValueMath.appendTwoStrings(new StringBuilder("Option{key='"), key, "'}");
  }
}
