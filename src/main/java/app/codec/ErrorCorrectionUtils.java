package app.codec;

import p8.a;
import p8.b_2;
import X3.e_2;

public abstract class ErrorCorrectionUtils {

    public static final int[] wordSizes = new int[] {
            4,  6,  6,  8,  8,  8,  8,  8,  8, 10, 10,  10,  10,  10,  10,  10,  10,  10,  10,  10,  10,  10,  10,
           12, 12, 12, 12, 12, 12, 12, 12, 12, 12
    };

    /** Draws square rings (every second offset up to the given size) around the center,
     * then six marks at the corners of the outermost square.
     */
    public static void fillPatterns(
            b_2 grid,
            int xyCenter,
            int patterns) {
        int a, b;
        // Offsets 0, 2, 4 up to patterns - 1. At i == 0, a == b, so only the center cell is
        // marked.
        for (int i = 0; i < patterns; i += 2) {
            a = xyCenter - i;
            b = xyCenter + i;
            for (var k = a; k <= b; k++) {
                grid.h(k, a);
                grid.h(k, b);
                grid.h(a, k);
                grid.h(b, k);
            }
        }

        // The corner marks sit at offset patterns, just outside the last ring drawn by the loop.
        var s1 = xyCenter - patterns;
        var s2 = xyCenter + patterns;
        grid.h(s1, s1);
        grid.h(s1 + 1, s1);
        grid.h(s1, s1 + 1);
        grid.h(s2, s1);
        grid.h(s2, s1 + 1);
        grid.h(s2, s2 - 1);
    }

    /**
     * Only word sizes 4, 6, 8, 10 and 12 map to a field; any other size throws.
     */
    private static r8.a findBestField(int wordSize) {
        return switch (wordSize) {
            case 4: yield r8.a.k;
            case 6: yield r8.a.j;
            case 8: yield r8.a.n;
            case 10: yield r8.a.i;
            case 12: yield r8.a.h;
            default: throw new IllegalArgumentException("Unsupported word size " + wordSize);
        };
    }

    /** Generates the check words for the given input.
   * @return the data and check words written into totalBits bits, padded with leading zeros
   */
    public static a encodeWords(int totalBits, int wordSize, a input) {
        var field = findBestField(wordSize);
        var rs = new e_2(field);
        // Any bits beyond a whole number of words go to the leading padding, not to a word.
        int totalWords = totalBits / wordSize;
        int[] message = new int[totalWords] ;

        // The words after the data words, up to totalWords, stay zero and are passed to rs.h with
        // this count.
        int eccWords = totalWords - input.b / wordSize;
        // Populate the data words
        for (int i = 0, max = input.b / wordSize; i < max; i++) {
            int v = 0;
            for (int j = 0; j < wordSize; j++) {
                // Bits are packed most significant first: bit j of word i lands at shift wordSize
                // - j - 1.
                v |= (input.f(i * wordSize + j) ? 1 : 0) << (wordSize - j - 1);
            }
            message[i] = v;
        }

        rs.h(message, eccWords);

        // Example: 100 bits of 12-bit words gives 8 words and 4 leading zero bits.
        var rem = totalBits % wordSize;
        var out = new a();
        out.c(0, rem);
        for (int i = 0; i < totalWords; i++) {
            out.c(message[i], wordSize);
        }
        return out;
    }
}
