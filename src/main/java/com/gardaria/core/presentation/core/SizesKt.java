/*
 * Exposes a single fixed app bar size, assigned once when the class loads.
 */
package com.gardaria.core.presentation.core;

public final class SizesKt {

    private static final float AppBarSize;

    static {
        AppBarSize = 56;
    }

    public static final float getAppBarSize() {
        return AppBarSize;
    }
}
