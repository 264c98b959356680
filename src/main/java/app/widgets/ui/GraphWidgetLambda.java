/*
 * Composable callback that captures every argument of a graph widget. When invoked with a Composer
 * and a boxed Integer, it forwards them unchanged to GraphWidgetKt.g for kind 0, or to
 * GraphWidgetKt.e for any other kind. value and maxValue are boxed objects and are passed through
 * without any null check here.
 */
package app.widgets.ui;

import M0.ScreenScope;

import Z4.GraphChangeListener;

import com.gardaria.core.widgets.GraphWidgetKt;

import java.util.List;

import td.Function1;
import td.Function2;

import z0.ComposeState;
import z0.Composer;

public final class GraphWidgetLambda implements Function2 {
    public final int kind;
    public final ScreenScope modifier;
    public final List values;
    public final Double value;
    public final ComposeState interval;
    public final Function1 valueFormatter;
    public final GraphChangeListener onChange;
    public final Float maxValue;
    public final int changed;
    public final int cols;

    public GraphWidgetLambda(ScreenScope modifier, List list, Double value, ComposeState composeState, Function1 function1, GraphChangeListener listener, Float maxValue, int changed, int cols, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.values = list;
        this.value = value;
        this.interval = composeState;
        this.valueFormatter = function1;
        this.onChange = listener;
        this.maxValue = maxValue;
        this.changed = changed;
        this.cols = cols;
    }

    @Override // td.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // Both branches pass the same arguments in the same order, so only the called function
        // differs between kinds. Unboxing the second argument throws NullPointerException if it is
        // null.
        switch (kind) {
            case 0:
                return GraphWidgetKt.g(this.modifier, this.values, this.value, this.interval, this.valueFormatter, this.onChange, this.maxValue, this.changed, this.cols, composer, intValue);
            default:
                return GraphWidgetKt.e(this.modifier, this.values, this.value, this.interval, this.valueFormatter, this.onChange, this.maxValue, this.changed, this.cols, composer, intValue);
        }
    }
}
