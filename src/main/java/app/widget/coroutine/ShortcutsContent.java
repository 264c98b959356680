/*
 * Captures a y_2, a style string, a list of items, a flag and an int. On invoke it passes all
 * five, with its two arguments, to one of four ShortcutsKt recompose functions picked by variant.
 * Every branch forwards the same values in the same order; only the target differs, two row-named
 * functions and two square-named ones.
 */
package app.widget.coroutine;

import N2.y_2;

import com.ixleto.iot.presentation.appwidget.widget.ShortcutsKt;

import java.util.List;

import td.f_2;

import z0.n_2;

public final class ShortcutsContent implements f_2 {
    // Selects which composable body invoke() delegates to.
    public final int variant;
    public final y_2 shortcuts;
    /**
     * Passed unchanged to whichever function runs, in the slot after isEnabled.
     */
    public final int changed;
    public final String style;
    public final boolean isEnabled;
    public final List items;

    public ShortcutsContent(y_2 shortcuts, String style, List items, boolean isEnabled, int changed, int variant) {
        this.variant = variant;
        this.shortcuts = shortcuts;
        this.style = style;
        this.items = items;
        this.isEnabled = isEnabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // 0 and 1 go to the row functions and 2 to recomposeSquareShortcutsOnUpdate; 3 and any
        // other value reach recomposeSquareShortcuts.
        switch (this.variant) {
            case 0:
                n_2 composer = (n_2) obj;
                int intValue = ((Integer) obj2).intValue();
                return ShortcutsKt.recomposeRowShortcutsAgain(this.shortcuts, this.style, this.items, this.isEnabled, this.changed, composer, intValue);
            case 1:
                n_2 composer2 = (n_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ShortcutsKt.recomposeRowShortcuts(this.shortcuts, this.style, this.items, this.isEnabled, this.changed, composer2, intValue2);
            case 2:
                n_2 composer3 = (n_2) obj;
                int intValue3 = ((Integer) obj2).intValue();
                return ShortcutsKt.recomposeSquareShortcutsOnUpdate(this.shortcuts, this.style, this.items, this.isEnabled, this.changed, composer3, intValue3);
            default:
                n_2 composer4 = (n_2) obj;
                int intValue4 = ((Integer) obj2).intValue();
                return ShortcutsKt.recomposeSquareShortcuts(this.shortcuts, this.style, this.items, this.isEnabled, this.changed, composer4, intValue4);
        }
    }
}
