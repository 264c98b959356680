/*
 * Captures the inputs of three renderers: two item rows in CardListItemsKt and the search bar.
 * invoke forwards them, plus the Composer and int it is called with, to the chosen one. subject,
 * callback and extra change role by variant. For the rows they hold an s_2, a Function and a
 * second String; for the search bar they hold a B_2, a Function1 and a Function0. text, the two
 * flags and both int values keep the same meaning across all three.
 */
package ui.composables;

import A1.B_2;

import M0.s_2;

import com.gardaria.core.widgets.layouts.CardListItemsKt;
import com.gardaria.core.widgets.searchView.SearchBarKt;

import ed.Function;

import td.Function0;
import td.Function1;
import td.Function2;

import z0.Composer;

public final class WidgetSlotLambda implements Function2 {
    // selects which call invoke performs
    public final int variant;
    public final Object subject;
    public final Function callback;
    public final Object extra;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final String text;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Fixes variant 2 for the search bar. The Function1 goes into callback and the Function0 into
     * extra, and invoke casts them back in that order.
     */
    public WidgetSlotLambda(B_2 value, Function1 function1, Function0 function0, boolean z, boolean z2, String str, int i, int i2) {
        this.variant = 2;
        this.subject = value;
        this.callback = function1;
        this.extra = function0;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.text = str;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    /**
     * The caller picks variant 0 or 1 through i3. The same Function is cast to Function1 for
     * renderItemWithCallback and to Function0 for renderItemWithAction, so it must implement
     * whichever type matches the variant. A variant of 2 or more reaches the search-bar branch,
     * which casts extra, a String here, to Function0 and throws ClassCastException for a non-null
     * string.
     */
    public WidgetSlotLambda(s_2 element, String str, String str2, boolean z, boolean z2, Function function, int i, int i2, int i3) {
        this.variant = i3;
        this.subject = element;
        this.text = str;
        this.extra = str2;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.callback = function;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.variant) {
            case 0:
                return CardListItemsKt.renderItemWithCallback((s_2) this.subject, this.text, (String) this.extra, this.firstFlag, this.secondFlag, (Function1) this.callback, this.changedFlags, this.defaultFlags, (Composer) p0, ((Integer) p1).intValue());
            case 1:
                return CardListItemsKt.renderItemWithAction((s_2) this.subject, this.text, (String) this.extra, this.firstFlag, this.secondFlag, (Function0) this.callback, this.changedFlags, this.defaultFlags, (Composer) p0, ((Integer) p1).intValue());
            default:
                return SearchBarKt.renderSearchBar((B_2) this.subject, (Function1) this.callback, (Function0) this.extra, this.firstFlag, this.secondFlag, this.text, this.changedFlags, this.defaultFlags, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
