/*
 * Carries a title, a flag, a float and one Object field into one of four bodies: three shortcut
 * layouts (a square column, a first row and a second row) and a circular ticks widget. The first
 * constructor takes its variant from the caller and stores a List. The second always uses variant
 * 3 and stores a g_2 instead. invoke casts the content field and its first argument to match the
 * variant, so a List built with variant 3 reaches the g_2 cast.
 */
package app.widget.coroutine;

import W2.h_2;
import W2.t_2;

import com.ixleto.iot.presentation.appwidget.widget.ShortcutsKt;
import com.gardaria.core.widgets.CircularTicksWidgetKt;

import d0.x;

import java.util.List;

import td.g_2;

import z0.n_2;

public final class ShortcutsCircularTicksContent implements g_2 {
    // Selects which composable body invoke() delegates to.
    public final int variant;
    public final String title;
    public final boolean isEnabled;
    public final float progress;
    /**
     * A List for variants 0 to 2, a g_2 for the circular ticks branch.
     */
    public final Object content;

    /**
     * Here progress comes before isEnabled, while the second constructor takes isEnabled first.
     * Since one is a float and the other a boolean, swapping them would not compile.
     */
    public ShortcutsCircularTicksContent(List list, String title, float progress, boolean isEnabled, int variant) {
        this.variant = variant;
        this.content = list;
        this.title = title;
        this.progress = progress;
        this.isEnabled = isEnabled;
    }

    /**
     * Fixes variant at 3. Any value the first constructor receives other than 0, 1 or 2 reaches
     * the same default branch.
     */
    public ShortcutsCircularTicksContent(String title, boolean isEnabled, float progress, g_2 content) {
        this.variant = 3;
        this.title = title;
        this.isEnabled = isEnabled;
        this.progress = progress;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Cases 0 to 2 pass content, title, progress and isEnabled in that order. The default
        // branch passes title, isEnabled, progress and content, and casts the first argument to x
        // rather than h_2 or t_2.
        switch (this.variant) {
            case 0:
                h_2 appWidgetColumnScope = (h_2) obj;
                n_2 composer = (n_2) obj2;
                int intValue = ((Integer) obj3).intValue();
                return ShortcutsKt.renderSquareShortcutsColumn((List) this.content, this.title, this.progress, this.isEnabled, appWidgetColumnScope, composer, intValue);
            case 1:
                t_2 appWidgetRowScope = (t_2) obj;
                n_2 composer2 = (n_2) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                return ShortcutsKt.renderFirstShortcutRow((List) this.content, this.title, this.progress, this.isEnabled, appWidgetRowScope, composer2, intValue2);
            case 2:
                t_2 appWidgetRowScope2 = (t_2) obj;
                n_2 composer3 = (n_2) obj2;
                int intValue3 = ((Integer) obj3).intValue();
                return ShortcutsKt.renderSecondShortcutRow((List) this.content, this.title, this.progress, this.isEnabled, appWidgetRowScope2, composer3, intValue3);
            default:
                x accessControlScope = (x) obj;
                n_2 composer4 = (n_2) obj2;
                int intValue4 = ((Integer) obj3).intValue();
                return CircularTicksWidgetKt.invokeCircularTicksWidgetContent(this.title, this.isEnabled, this.progress, (g_2) this.content, accessControlScope, composer4, intValue4);
        }
    }
}
