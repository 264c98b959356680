/*
 * Renders a chip from a captured flag, text key, M0.s_2 value, no-argument action, index and
 * remaining count. On invoke the composer and Integer arguments are added, and the outlined chip
 * (kind 0) or the filled chip (any other kind) is drawn, with the same argument order for both.
 */
package app.callbacks;

import com.ixleto.iot.presentation.home.HomeWidgetsKt;

import td.Function0;
import td.Function2;

import M0.s_2;

import z0.Composer;

/**
 * Composable lambda rendering a chip; {@code kind} selects the outlined or filled variant.
 */
public final class WidgetGroupLambda implements Function2 {
    public final Function0 action;
    public final int index;
    public final boolean flag;
    public final String key;
    public final s_2 owner;
    public final int remaining;
    public final int kind;

    /**
     * Constructor order is flag, str, owner, action, index, remaining, kind. index and remaining
     * are adjacent ints, so swapping them at a call site compiles without error.
     */
    public WidgetGroupLambda(boolean flag, String str, s_2 owner, Function0 action, int index, int remaining, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.key = str;
        this.owner = owner;
        this.action = action;
        this.index = index;
        this.remaining = remaining;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) p1;
                    int intValue = ((Integer) p2).intValue();
                    return HomeWidgetsKt.renderOutlinedChip(flag, key, owner, action, index, remaining, composer, intValue);
                }
            default:
                {
                    Composer composer = (Composer) p1;
                    int intValue = ((Integer) p2).intValue();
                    return HomeWidgetsKt.renderFilledChip(flag, key, owner, action, index, remaining, composer, intValue);
                }
        }
    }
}
