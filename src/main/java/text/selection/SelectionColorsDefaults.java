/*
 * Defines the default selection colors, with the background set to the handle color at 0.4 alpha,
 * and a static composition local seeded from SelectionLocalDefaults.
 */
package text.selection;

import runtime.StaticCompositionLocal;

import util.collections2.ColorBlend;
import util.collections2.ColorFactory;

public abstract class SelectionColorsDefaults {
    public static final StaticCompositionLocal handleModifier = new StaticCompositionLocal(SelectionLocalDefaults.colorsDefault);
    public static final SelectionColors defaultColors;

    static {
        long handleColor = ColorFactory.fromArgb(4282550004L);
        defaultColors = new SelectionColors(handleColor, ColorBlend.withAlpha(0.4F, handleColor));
    }
}
