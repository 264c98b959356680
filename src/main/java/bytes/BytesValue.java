/*
 * Stores its own copy of a byte array and compares, hashes and prints it by content, printing the
 * bytes as hex inside Bytes( ).
 */
package bytes;

import java.util.Arrays;

import com.google.crypto.tink.subtle.Hex;

/**
 * Wrapper around its own copy of a byte array, compared by content.
 */
public final class BytesValue {
    public final byte[] data;

    /**
     * Copies only the first length bytes; for example, new BytesValue(new byte[]{1, 2, 3}, 2)
     * holds {1, 2}.
     */
    public BytesValue(byte[] data, int length) {
        this.data = new byte[length];
        System.arraycopy(data, 0, this.data, 0, length);
    }

    /** Copies the specified bytes. */
    public static BytesValue wrap(byte[] value) {
        if (value == null) {
            throw new NullPointerException("data must be non-null");
        }
        return new BytesValue(value, value.length);
    }

    /** Returns a copy of the bytes. */
    public byte[] toByteArray() {
        byte[] copy = new byte[data.length];
        System.arraycopy(data, 0, copy, 0, data.length);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and other types are unequal; two instances built from different arrays are equal
        // when their bytes match.
        if (!(obj instanceof BytesValue)) {
            return false;
        }
        BytesValue that = (BytesValue) obj;
        return Arrays.equals(that.data, this.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return "Bytes(" + Hex.encode(data) + ")";
    }
}
