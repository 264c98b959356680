/*
 * Builds, at class load, a table from each y0.I_2 constant's ordinal to a fixed case number 1 to
 * 11, so a switch can use stable numbers instead of ordinals.
 */
package w0;

public abstract class A3_2 {
    public static final int[] $SwitchMap$y0$I_2;

    // maps each shape key to its switch case
    static {
        // Sized to the enum's current constant count so every ordinal indexes in range; ordinals
        // of constants not listed keep 0.
        int[] ordinals = new int[y0.I_2.values().length];
        // Each assignment has its own catch, so a constant absent at run time leaves its slot 0
        // without stopping the rest; CornerMedium still maps to 9 if CornerFull is missing.
        try {
            ordinals[y0.I_2.CornerExtraLarge.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[y0.I_2.CornerExtraLargeTop.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[y0.I_2.CornerExtraSmall.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[y0.I_2.CornerExtraSmallTop.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[y0.I_2.CornerFull.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[y0.I_2.CornerLarge.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[y0.I_2.CornerLargeEnd.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[y0.I_2.CornerLargeTop.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[y0.I_2.CornerMedium.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[y0.I_2.CornerNone.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[y0.I_2.CornerSmall.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$y0$I_2 = ordinals;
    }
}
