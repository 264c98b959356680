package app.fid;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class FidGenerator {
    public static final byte FID_LOW_MASK = Byte.parseByte("00001111", 2);
    public static final byte FID_VERSION_BITS = Byte.parseByte("01110000", 2);

    public static String generateFid() {
        UUID randomUUID = UUID.randomUUID();
        // Sixteen bytes hold the UUID; the seventeenth is the spare slot for the original first
        // byte.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
        buffer.putLong(randomUUID.getMostSignificantBits());
        buffer.putLong(randomUUID.getLeastSignificantBits());
        byte[] array = buffer.array();
        // The original first byte moves to the spare last slot before the prefix bits are forced.
        byte firstByte = array[0];
        array[16] = firstByte;
        // Keeps the low four bits and forces the high nibble to 0111, e.g. 0xAB becomes 0x7B.
        array[0] = (byte) ((firstByte & FID_LOW_MASK) | FID_VERSION_BITS);
        // 17 bytes encode to 23 characters, of which 22 are kept.
        return new String(Base64.encode(array, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), Charset.defaultCharset()).substring(0, 22);
    }
}
