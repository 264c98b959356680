package pdf417.encoding;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/*
 * Byte, numeric and text compaction helpers producing codewords as chars.
 */
public abstract class Pdf417Compaction {

    public static final byte[] upperCodes = {};
    public static final byte[] mixedCodes = {};

    /// Lookup table of character indexes in the upperCodes array.
    public static final byte[] upperLookup;

    /// Lookup table of character indexes in the mixedCodes array.
    public static final byte[] mixedLookup;



    static {
        upperLookup = new byte[128];
        Arrays.fill(upperLookup, (byte)-1);
        for(int i=0;i<upperCodes.length;i++) {
            if(upperCodes[i] > 0) upperLookup[upperCodes[i]] = (byte)i;
        }
        mixedLookup = new byte[128];
        Arrays.fill(mixedLookup, (byte)-1);
        for(int i=0;i<mixedCodes.length;i++) {
            if(mixedCodes[i] > 0) mixedLookup[mixedCodes[i]] = (byte)i;
        }
    }

    public static final Charset charset = StandardCharsets.ISO_8859_1;


    /**
     * Encodes bytes in byte compaction.
     * @param data the byte data
     * @param bytecount the amount of bytes to encode
     * @param isLastGroup 0 selects the single-byte shift when bytecount is 1
     * @param output the builder to append the data to
     */
    public static void encodeBytes(byte[] data, int bytecount, int isLastGroup, StringBuilder output) {
        if(bytecount == 1 && isLastGroup == 0)
            output.append('\u0391');
        else if(bytecount%6 == 0)
            output.append('\u039c');
        else
            output.append('\u0385');

        final long multiplier = 900;
        int i = 0;
        char[] fragment = new char[5];
        // every full group of 6 bytes becomes 5 base-900 codewords
        while(bytecount - i >= 6) {
            long value = 0;
            for (int n = 0; n < 6; n++) value = (value << 8) + (data[i + n] & 255);
            for(int n = 0; n < 5; n++) {
                fragment[n] = (char)(value % multiplier);
                value /= multiplier;
            }
            for(int n = 4; n >= 0; n--) output.append(fragment[n]);
            i += 6;
        }
        for(; i < bytecount; i++) output.append((char)(data[i] & 255));
    }

    /**
     * Encodes numeric strings in numeric compaction
     * @param startIndex the start index in the string to encode
     * @param length the length of the section
     * @param source the string to encode
     * @param output the builder to append the data to
     * The section is cached but not validated; whatever is provided to encode is assumed to be all-numeric.
     */
    public static void encodeNumeric(int startIndex, int length, String source, StringBuilder output) {
        StringBuilder cache = new StringBuilder(length/3 + 1);
        final BigInteger big900 = BigInteger.valueOf(900), big0 = BigInteger.valueOf(0);

        for(int i=0;i<length;i+=44) {
            cache.setLength(0);
            final int subPartLen = Math.min(44, length - i);
            //"1" as a reserved prefix to prevent an arbitrary number of leading zeroes from being dropped
            BigInteger bigInt = new BigInteger("1" + source.substring(startIndex+i, startIndex+i+subPartLen));
            do {
                cache.append((char)bigInt.mod(big900).intValue());
                bigInt = bigInt.divide(big900);
            }
            while (!bigInt.equals(big0));
            for(int j=cache.length()-1;j>=0;j--) output.append(cache.charAt(j));
        }
    }


    /**
     * Encodes ASCII text in text compaction
     * @param startIndex index of the first character to encode
     * @param length amount of characters to encode
     * @param source the text to encode
     * @param output the builder to append the data to
     * @param currentSubMode the sub-mode the encoder is in before the first character
     * @return the sub-mode after the last character
     */
    public static int encodeText(String source, int startIndex, int length, StringBuilder output, int currentSubMode) {
        StringBuilder cache = new StringBuilder(length);
        int raw;
        char ch, temp;
        //'U' indicates upper, 'L' indicates lower, and 'M' indicates mixed; any other value is punctuation
        final byte U = 0, L = 1, M = 2;
        int sm = currentSubMode;
        // a sub-mode change steps back so the same character is encoded again in the new sub-mode
        for(int i=0;;i++) {
            raw = source.charAt(startIndex + i);
            switch (sm) {
                case U:
                    if (isUpperText((char)raw)) {
                        if(raw == ' ') cache.append((char)26);//Space
                        else cache.append((char)(raw - 65));//Put upper character
                    } else {
                        if (isLowerText((char)raw)) {
                            cache.append((char)27);//To Lower
                            sm = L;
                            --i;
                            continue;
                        }
                        if (upperLookup[raw] != -1) {
                            cache.append((char)28);//To Mixed
                            sm = M;
                            --i;
                            continue;
                        }
                        cache.append((char)29);//Punctuation shift
                        cache.append((char)mixedLookup[raw]);//Char from punctuation set
                    }
                    break;
                case L:
                    if (isLowerText((char)raw)) {
                        if(raw == ' ') cache.append((char)26);//Space
                        else cache.append((char)(raw - 97));//Put lower character
                    } else if (isUpperText((char)raw)) {
                        cache.append((char)27);//Upper shift
                        cache.append((char)(raw - 65));//Put upper character
                    } else {
                        if (upperLookup[raw] != -1) {
                            cache.append((char)28);//To Mixed
                            sm = M;
                            --i;
                            continue;
                        }
                        cache.append((char)29);//Punctuation shift
                        cache.append((char)mixedLookup[raw]);//Char from punctuation set
                    }
                    break;
                case M:
                    if (upperLookup[raw] != -1) {
                        cache.append((char)upperLookup[raw]);//Put mixed character
                        break;
                    }
                    if (isUpperText((char)raw)) {
                        cache.append((char)28);//To Upper
                        sm = U;
                        --i;
                        continue;
                    }
                    if (isLowerText((char)raw)) {
                        cache.append((char)27);//To Lower
                        sm = L;
                        --i;
                        continue;
                    }
                    if(startIndex+i+1<length && mixedLookup[source.charAt(startIndex+i+1)] != -1) {
                        cache.append((char)25);//To Punctuation
                        sm = 3;
                        --i;
                        continue;
                    }
                    cache.append((char)29);//Punctuation shift
                    cache.append((char)mixedLookup[raw]);//Char from punctuation set
                    break;
                default:
                    if (mixedLookup[raw] == -1) {
                        cache.append((char)29);//Back to Upper
                        sm = U;
                        --i;
                        continue;
                    }
                    cache.append((char)mixedLookup[raw]);//Put punctuation character
            }

            if(i<length-1) continue;
            // pack two sub-mode values into one codeword, padding an odd count with 29
            int len = cache.length();
            temp = 0;
            for(int j = 0; j<len; j++) {
                if(j%2 != 0) {
                    ch = (char)((temp * 30) + cache.charAt(j));
                    output.append(ch);
                    temp = 0;
                }
                else temp = cache.charAt(j);
            }
            if(len%2 != 0) output.append((char)((temp * 30) + 29));

            return sm;
        }

    }

    public static boolean isUpperText(char ch)
    {
        return ch == ' ' || (ch >= 'A' && ch <= 'Z');
    }

    public static boolean isLowerText(char ch)
    {
        return ch == ' ' || (ch >= 'a' && ch <= 'z');
    }



}
