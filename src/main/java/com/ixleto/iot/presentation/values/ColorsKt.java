/*
 * Holds nine fixed colors, each computed once when the class initializes and read through its own
 * static getter. The fields are private static final, so every caller sees the same values for as
 * long as the class is loaded.
 */
package com.ixleto.iot.presentation.values;

import androidx.compose.ui.graphics.ColorKt;

public final class ColorsKt {
    /**
     * Each literal passes through ColorKt.Color before it is stored, so the getters expose the converted
     * results rather than the raw literals.
     */
    private static final long primaryLightColor = ColorKt.Color(4282372607L);
    private static final long primaryLightVariantColor = ColorKt.Color(4278231244L);
    private static final long secondaryLight = ColorKt.Color(4288855043L);
    private static final long onSurfaceLight = ColorKt.Color(4283391078L);
    private static final long whiteColor = ColorKt.Color(4294966781L);
    private static final long greyTextColor = ColorKt.Color(4289309097L);
    private static final long onSurfaceBack = ColorKt.Color(4282336854L);
    private static final long surfaceDark = ColorKt.Color(4279374354L);
    private static final long blackColor = ColorKt.Color(4278190080L);

    /**
     * Each getter is a plain field read, so repeated calls never run ColorKt.Color again.
     */
    public static final long getPrimaryLightColor() {
        return primaryLightColor;
    }

    public static final long getPrimaryLightVariantColor() {
        return primaryLightVariantColor;
    }

    public static final long getSecondaryLight() {
        return secondaryLight;
    }

    public static final long getOnSurfaceLight() {
        return onSurfaceLight;
    }

    public static final long getWhiteColor() {
        return whiteColor;
    }

    public static final long getGreyTextColor() {
        return greyTextColor;
    }

    public static final long getOnSurfaceBack() {
        return onSurfaceBack;
    }

    public static final long getSurfaceDark() {
        return surfaceDark;
    }

    public static final long getBlackColor() {
        return blackColor;
    }
}
