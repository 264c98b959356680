/*
 * Records the result for a provideGlance call on an AppWidget, sets the sign bit of label and
 * calls provideGlance again with two null arguments and itself, returning whatever that call
 * returns.
 */
package app.widget.coroutine;

import com.ixleto.iot.presentation.appwidget.widget.AppWidget;

public final class ProvideGlanceContinuation extends kd.c_2 {
    public final AppWidget widget;
    public int label;
    public Object result;

    public ProvideGlanceContinuation(AppWidget appWidget, id.c_2 continuation) {
        super(continuation);
        this.widget = appWidget;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.widget.provideGlance(null, null, this);
    }
}
