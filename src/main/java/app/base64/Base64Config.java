/*
 * Holds the settings of one Base64 variant (URL-safe alphabet, line wrapping with a line length,
 * and a padding mode) and computes how many output bytes encoding a given input length needs. The
 * constructor rejects URL-safe combined with wrapping and derives groupsPerLine from lineLength.
 * encodedSize counts full four-character groups, then a final partial group, then room for line
 * separators when wrapping is on.
 */
package app.base64;

import T.D_2;

public class Base64Config {
    public final Base64PaddingMode padding;
    public final int lineLength;
    public final boolean urlSafe;
    public final boolean wrapLines;
    public final int groupsPerLine;

    public static final Base64Standard standard = new Base64Standard(false, false, -1, Base64PaddingMode.PRESENT);
    public static final byte[] lineSeparator = new byte[]{(byte) 13, (byte) 10};

    static {
        // URL-safe variant and line-wrapping variants with 76 and 64 characters per line
        new Base64Config(true, false, -1, Base64PaddingMode.PRESENT);
        new Base64Config(false, true, 76, Base64PaddingMode.PRESENT);
        new Base64Config(false, true, 64, Base64PaddingMode.PRESENT);
    }

    public Base64Config(boolean urlSafe, boolean wrapLines, int lineLength, Base64PaddingMode padding) {
        this.urlSafe = urlSafe;
        this.wrapLines = wrapLines;
        this.lineLength = lineLength;
        this.padding = padding;
        // The check runs after the fields are assigned, but a throw discards the instance anyway.
        if (urlSafe && wrapLines) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Integer division truncates, so a lineLength of -1 (no wrapping) gives 0 groups, and 76
        // gives 19.
        this.groupsPerLine = this.lineLength / 4;
    }

    public final int encodedSize(int originalSize) {
        boolean padPresent = this.padding == Base64PaddingMode.PRESENT || this.padding == Base64PaddingMode.PRESENT_OPTIONAL;
        // Example for 5 input bytes: 5/3 = 1 full group gives 4 chars, and the remainder 2 adds 4
        // when padded (total 8) or 2+1 = 3 when not (total 7).
        int encodedSize = (originalSize / 3) * 4 + ((originalSize % 3 == 0) ? 0 : (padPresent ? 4 : originalSize % 3 + 1));
        if (encodedSize < 0) {
            throw new IllegalArgumentException("Input is too big");
        }
        if (this.wrapLines) {
            // Room for the line separators
            encodedSize = D_2.e(encodedSize - 1, this.lineLength, 2, encodedSize);
        }
        if (encodedSize < 0) {
            throw new IllegalArgumentException("Input is too big");
        }
        return encodedSize;
    }
}
