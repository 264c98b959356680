/*
 * Renders a chip's label from a captured text and boolean flag. invoke casts the composer, unboxes
 * the Integer argument, and calls the outlined label renderer for kind 0 or the filled one for any
 * other kind, returning its result.
 */
package app.callbacks;

import com.ixleto.iot.presentation.home.HomeWidgetsKt;

import td.Function2;

import z0.Composer;

/**
 * Composable lambda rendering a chip label; {@code kind} selects the outlined or filled variant.
 */
public final class ToggleWidgetLambda implements Function2 {
    public final String key;
    public final boolean flag;
    public final int kind;

    public ToggleWidgetLambda(String str, int kind, boolean flag) {
        this.kind = kind;
        this.key = str;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        int intValue = ((Integer) p2).intValue();
        Composer composer = (Composer) p1;
        String str = this.key;
        boolean flag = this.flag;
        switch (kind) {
            case 0:
                return HomeWidgetsKt.renderOutlinedChipLabel(str, flag, composer, intValue);
            default:
                return HomeWidgetsKt.renderFilledChipLabel(str, flag, composer, intValue);
        }
    }
}
