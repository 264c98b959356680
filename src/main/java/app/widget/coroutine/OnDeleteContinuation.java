/*
 * Stores a context and the result for an onDelete call on an AppWidget. On invokeSuspend it marks
 * label and calls onDelete again, passing null for both leading arguments and itself last.
 */
package app.widget.coroutine;

import android.content.Context;

import com.ixleto.iot.presentation.appwidget.widget.AppWidget;

public final class OnDeleteContinuation extends kd.c_2 {
    public final AppWidget widget;
    public Context context;
    public int label;
    public Object result;

    public OnDeleteContinuation(AppWidget appWidget, id.c_2 continuation) {
        super(continuation);
        this.widget = appWidget;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.widget.onDelete(null, null, this);
    }
}
