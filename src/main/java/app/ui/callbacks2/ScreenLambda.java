/*
 * Captures a list, a callback and two c0_2 values for one of three content builders with a
 * Function3 signature: a select list, a select column, or drop-down menu items. The three
 * constructors differ only in parameter order, and that order alone sets kind. The overload a call
 * site resolves to therefore decides which builder runs.
 */
package app.ui.callbacks2;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.gardaria.core.widgets.DropDownMenuWidgetKt;

import d0.x;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import app.compose.theme.r1_2;

import z0.c0_2;

public final class ScreenLambda implements Function3 {

    public final List items;
    public final Function1 callback;
    public final c0_2 first;
    public final c0_2 second;
    public final int kind;

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Kind 0 casts the scope to r1_2, while kinds 1 and 2 cast it to x. Each builder takes the
        // fields in its own order.
        switch (this.kind) {
            case 0:
                return UiTestSettingsScreenKt.selectListContent(this.items, this.first, this.second, this.callback, (r1_2) scope, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return UiTestSettingsScreenKt.selectColumnContent(this.items, this.callback, this.first, this.second, (x) scope, (Composer) composer, ((Integer) changed).intValue());
            default:
                return DropDownMenuWidgetKt.dropDownMenuItems(this.items, this.callback, this.first, this.second, (x) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Kind 2: list, callback, first, second, the same order dropDownMenuItems receives them in.
     */
    public ScreenLambda(List items, Function1 callback, c0_2 first, c0_2 second) {
        this.kind = 2;
        this.items = items;
        this.callback = callback;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 1: a Function1 in the third position is what selects this overload over the other two.
     */
    public ScreenLambda(List items, c0_2 first, Function1 callback, c0_2 second) {
        this.kind = 1;
        this.items = items;
        this.first = first;
        this.callback = callback;
        this.second = second;
    }

    /**
     * Kind 0: callback last, the same order selectListContent receives the fields in.
     */
    public ScreenLambda(List items, c0_2 first, c0_2 second, Function1 callback) {
        this.kind = 0;
        this.items = items;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }
}
