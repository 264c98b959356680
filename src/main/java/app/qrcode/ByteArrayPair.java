package app.qrcode;

/**
 * Holds two byte arrays by reference; nothing is copied.
 */
public final class ByteArrayPair {
    public final byte[] first;
    public final byte[] second;

    public ByteArrayPair(byte[] b1, byte[] b2) {
        this.first = b1;
        this.second = b2;
    }
}
