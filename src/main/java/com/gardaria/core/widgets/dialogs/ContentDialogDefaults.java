/*
 * Supplies fixed layout values for content dialogs through a singleton: a width range of 280 to
 * 560 and padding values for the dialog, icon, title and text. The paddings are built once in the
 * static initializer, and each getter returns the same instance every time.
 */
package com.gardaria.core.widgets.dialogs;

import androidx.compose.foundation.layout.a;

import d0.U_2;
import d0.V_2;

public final class ContentDialogDefaults {
    public static final int $stable = 0;
    public static final ContentDialogDefaults INSTANCE = new ContentDialogDefaults();
    private static final float MinWidth = 280;

    private static final float MaxWidth = 560;

    private static final U_2 DialogPadding;

    private static final U_2 IconPadding;

    private static final U_2 TitlePadding;

    private static final U_2 TextPadding;

    private ContentDialogDefaults() {
    }

    static {

        float padding = 24;
        float bottomPadding = 18;
        // Passes 24 as the first three arguments and 18 as the last one.
        DialogPadding = new V_2(padding, padding, padding, bottomPadding);
        float headerBottomPadding = 16;
        // Only the fourth argument is non-zero here, 16, and icon and title padding share it; text
        // padding uses 18 in that place instead.
        IconPadding = a.c(0.0F, 0.0F, 0.0F, headerBottomPadding, 7);
        TitlePadding = a.c(0.0F, 0.0F, 0.0F, headerBottomPadding, 7);
        TextPadding = a.c(0.0F, 0.0F, 0.0F, bottomPadding, 7);
    }

    public final U_2 getDialogPadding() {
        return DialogPadding;
    }

    public final U_2 getIconPadding() {
        return IconPadding;
    }

    public final float getMaxWidth_D9Ej5fM() {
        return MaxWidth;
    }

    public final float getMinWidth_D9Ej5fM() {
        return MinWidth;
    }

    public final U_2 getTextPadding() {
        return TextPadding;
    }

    public final U_2 getTitlePadding() {
        return TitlePadding;
    }
}
