/*
 * Decodes a MaxiCode symbol from the bit matrix the image supplies. a finds the box around all set
 * bits, samples it as a 30 by 33 grid, gathers grid bits into 144 six-bit codewords through the
 * x8.a.a position table and runs errorCorrection's a over them. The mode in codeword 0 decides how
 * many codewords are kept and how the text is assembled, and an m tagged MAXICODE is returned.
 */
package app.maxicode;

import I8.d_2;

import i8.b_2;
import i8.c_2;
import i8.e_2;
import i8.i_2;
import i8.k_2;
import i8.m;
import i8.n_2;
import i8.o_2;

import java.text.DecimalFormat;
import java.util.Map;

public final class MaxiCodeReader implements k_2 {

    /**
     * One empty array is given to every result, as no points are reported.
     */
    public static final o_2[] NO_POINTS = new o_2[0];

    public final d_2 errorCorrection;

    public MaxiCodeReader() {
        errorCorrection = new d_2(1);
    }

    /**
     * Locates and decodes a MaxiCode in an image.
     */
    @Override
    public m a(b_2 image, Map hints) throws c_2, e_2, i_2 {
        p8.b_2 bits = image.a();

        // Find the bounding box of the set bits
        int[] y = null;
        {
            // The scan treats d as packed 32-bit words, c per row, so word col covers x from col *
            // 32 to col * 32 + 31; all-zero words are skipped.
            int width = bits.a;
            int height = bits.b;
            int minX = width;
            int minY = height;
            int maxX = -1;
            int maxY = -1;
            for (int row = 0; row < height; row++) {
                int rowStartX = row * bits.c;
                for (int col = 0; col < bits.c; col++) {
                    if (bits.d[rowStartX + col] == 0)
                        continue;
                    if (row < minY) minY = row;
                    if (row > maxY) maxY = row;
                    int x = col << 5;
                    if (x < minX) {
                        int bit = 0;
                        // Shifting left by 31 - bit keeps bits 0 to bit, so the loop stops at the
                        // lowest set bit: a word of 0b1000 stops at bit 3, giving x + 3.
                        while ((bits.d[rowStartX + col] << (31 - bit)) == 0) {
                            bit++;
                        }
                        if (x + bit < minX) {
                            minX = x + bit;
                        }
                    }
                    if (x + 31 > maxX) {
                        int bit = 31;
                        // Likewise >>> bit stays nonzero while any bit at or above bit is set, so
                        // counting down stops at the highest set bit.
                        while ((bits.d[rowStartX + col] >>> bit) == 0) {
                            bit--;
                        }
                        if (x + bit > maxX) {
                            maxX = x + bit;
                        }
                    }
                }
            }
            if (!(maxX < minX || maxY < minY)) {
                y = new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};
            }
        }
        if (y == null) {
            throw i_2.c;
        }

        int bitsWidth = 30;
        int bitsHeight = 33;
        // (30 + 31) / 32 is 1, so each grid row fits in one int whose bit j is column j.
        int rowSize = (bitsWidth + 31) / 32;

        // Sample the symbol grid; odd rows are shifted by half a module
        int[] matrix = new int[rowSize * bitsHeight];
        for (int i = 0; i < bitsHeight; i++) {
            int imgTop = y[1] + (i * y[3] + y[3] / 2) / bitsHeight;
            for (int j = 0; j < bitsWidth; j++) {
                // For a box 60 wide and 66 high, row 1 reads y = top + (66 + 33) / 33 = top + 3,
                // and column 0 reads x = left + 1 on even rows but left + 2 on odd rows.
                int imgLeft = y[0] + (j * y[2] + y[2] / 2 + (i & 0x01) * y[2] / 2) / bitsWidth;
                if (bits.c(imgLeft, imgTop)) {
                    matrix[i * rowSize + j / 32] |= 1 << (j & 0x1F);
                }
            }
        }

        d_2 errorCorrection = this.errorCorrection;

        byte[] codewords = new byte[144];
        {
            for (int y1 = 0; y1 < 33; y1++) {
                int[] v = x8.a.a[y1];
                for (int x = 0; x < 30; ++x) {
                    // Negative table entries are skipped; entry idx sets weight 1 << (5 - idx % 6)
                    // in codeword idx / 6, so idx 13 adds 16 to codeword 2.
                    int idx = v[x];
                    if (idx >= 0 && ((matrix[x / 32 + y1 * rowSize] >>> (x & 0x1F)) & 1) != 0) {
                        codewords[idx / 6] |= (byte) (1 << (5 - (idx % 6)));
                    }
                }
            }
        }
        // 10 + 10 spans codewords 0 to 19, and codewords[0] is read for the mode only after this
        // call.
        errorCorrection.a(codewords, 0, 10, 10, 0);
        // Only the low four bits count, so a codeword of 0x24 gives mode 4; modes other than 2 to
        // 5 throw below.
        int mode = codewords[0] & 0x0F;
        byte[] datawords;
        switch (mode) {
            case 2:
            case 3:
            case 4:
                // Both branches span the 124 codewords from index 20 to 143 (84 + 40 or 68 + 56);
                // keeping 84 or 68 of them gives 10 + 84 = 94 or 10 + 68 = 78 datawords.
                errorCorrection.a(codewords, 20, 84, 40, 1);
                errorCorrection.a(codewords, 20, 84, 40, 2);
                datawords = new byte[94];
                break;
            case 5:
                errorCorrection.a(codewords, 20, 68, 56, 1);
                errorCorrection.a(codewords, 20, 68, 56, 2);
                datawords = new byte[78];
                break;
            default:
                throw e_2.a();
        }

        // Codewords 10 to 19 are left out: datawords is 0 to 9 followed by the kept run from 20.
        System.arraycopy(codewords, 0, datawords, 0, 10);
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

        StringBuilder result = new StringBuilder(144);

        switch (mode) {
            case 2:
            case 3:
                String postcode;
                if (mode == 2) {
                    int pc = x8.a.a(datawords, new byte[]{});
                    postcode = new DecimalFormat("0000000000"
                            .substring(0, x8.a.a(datawords, new byte[]{}))).format(pc);
                } else {
                    postcode = String.valueOf(new char[]{
                            x8.a.b[0].charAt(x8.a.a(datawords, new byte[]{})),
                            x8.a.b[0].charAt(x8.a.a(datawords, new byte[]{})),
                            x8.a.b[0].charAt(x8.a.a(datawords, new byte[]{})),
                            x8.a.b[0].charAt(x8.a.a(datawords, new byte[]{})),
                            x8.a.b[0].charAt(x8.a.a(datawords, new byte[]{})),
                            x8.a.b[0].charAt(x8.a.a(datawords, new byte[]{}))});
                }
                DecimalFormat numberFormat = new DecimalFormat("");
                String country = numberFormat.format(x8.a.a(datawords, new byte[]{}));
                String service = numberFormat.format(x8.a.a(datawords, new byte[]{}));
                result.append(x8.a.b(10, 84, datawords));
                if (result.toString().startsWith("")) {
                    result.insert(9, postcode + "" + country + "" + service + "");
                } else {
                    result.insert(0, postcode + "" + country + "" + service + "");
                }
                break;
            case 4:
                // 1 + 93 equals the 94 datawords of this mode, and 1 + 77 below equals 78.
                result.append(x8.a.b(1, 93, datawords));
                break;
            case 5:
                result.append(x8.a.b(1, 77, datawords));
                break;
        }
        String resultString = result.toString();
        String ecLevel = String.valueOf(mode);

        m decoderResult =
                new m(resultString, datawords, NO_POINTS, i8.a.MAXICODE);
        if (ecLevel != null) {
            decoderResult.b(n_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return decoderResult;
    }

    /**
     * errorCorrection, the only instance field, is built once in the constructor and reused by
     * every call to a; reset leaves it as it is.
     */
    @Override
    public void reset() {
        // do nothing
    }
}
