/*
 * Holds two byte arrays in final fields, keeping the caller's arrays rather than copies.
 */
package app.qrcode;

public final class ByteArrayPair {
    public final byte[] first;
    public final byte[] second;

    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
