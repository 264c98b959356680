/*
 * Fills the table once, when the class loads, so NUMERIC, ALPHANUMERIC, BYTE and KANJI map to 1
 * through 4; any other mode's entry stays 0.
 */
package app.qrcode;

import qr.EncodingMode;

public abstract class EncodingModeMapper {
    // Maps each encoding mode's ordinal to its case position in a switch.
    public static final int[] $SwitchMap$qr$EncodingMode = new int[EncodingMode.values().length];

    static {
        // Each store is guarded on its own, so a constant missing at run time leaves only its own
        // entry at 0.
        try {
            $SwitchMap$qr$EncodingMode[EncodingMode.NUMERIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$qr$EncodingMode[EncodingMode.ALPHANUMERIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$qr$EncodingMode[EncodingMode.BYTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$qr$EncodingMode[EncodingMode.KANJI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
