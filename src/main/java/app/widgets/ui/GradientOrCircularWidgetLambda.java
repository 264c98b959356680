/*
 * Composable callback shared by two widgets. The constructor used fixes the kind, the captured
 * parameters, and whether invoke renders the circular ticks widget or the gradient button. Both
 * constructors take much the same values in different orders. They differ in whether the content
 * lambda is a Function3 or a Function2. invoke forwards everything, together with the Composer and
 * an integer argument.
 */
package app.widgets.ui;

import M0.ScreenScope;

import com.gardaria.core.widgets.CircularTicksWidgetKt;
import com.gardaria.core.widgets.buttons.GradientButtonKt;

import ed.ActionCallback;

import td.Function0;
import td.Function2;
import td.Function3;

import z0.Composer;

public final class GradientOrCircularWidgetLambda implements Function2 {
    public final int kind;
    public final int endPadding;
    public final boolean enabled;
    /**
     * Typed as ActionCallback so one field can hold either lambda shape; invoke casts it back to
     * the shape that matches kind.
     */
    public final ActionCallback content;
    public final int startPadding;
    public final Function0 onClick;
    public final ScreenScope modifier;
    public final String text;
    public final float size;

    /**
     * Sets kind 1, which renders the gradient button with a two-argument content lambda.
     */
    public GradientOrCircularWidgetLambda(ScreenScope screenScope, Function0 function0, boolean enabled, float size, String text, Function2 function2, int startPadding, int endPadding) {
        this.kind = 1;
        this.modifier = screenScope;
        this.onClick = function0;
        this.enabled = enabled;
        this.size = size;
        this.text = text;
        this.content = function2;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    /**
     * Sets kind 0, which renders the circular ticks widget with a three-argument content lambda.
     */
    public GradientOrCircularWidgetLambda(ScreenScope screenScope, String text, float size, Function0 function0, boolean enabled, Function3 function3, int startPadding, int endPadding) {
        this.kind = 0;
        this.modifier = screenScope;
        this.text = text;
        this.size = size;
        this.onClick = function0;
        this.enabled = enabled;
        this.content = function3;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    @Override // td.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        ScreenScope screenScope = this.modifier;
        int endPadding = this.endPadding;
        int startPadding = this.startPadding;
        Function0 function0 = this.onClick;
        boolean enabled = this.enabled;
        ActionCallback actionCallback = this.content;
        switch (kind) {
            case 0:
                // The cast holds because each constructor pairs its kind with the matching lambda
                // type.
                return CircularTicksWidgetKt.c(screenScope, this.text, this.size, function0, enabled, (Function3) actionCallback, startPadding, endPadding, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return GradientButtonKt.a(screenScope, function0, enabled, this.size, this.text, (Function2) actionCallback, startPadding, endPadding, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
