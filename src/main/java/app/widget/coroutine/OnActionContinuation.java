/*
 * Holds the fields for an onAction call on an AppWidgetActionCallback, among them a context, a
 * v_2, a Throwable and a d_2. invokeSuspend records the result, sets the top bit of label and
 * calls onAction again with three null arguments and itself.
 */
package app.widget.coroutine;

import N2.v_2;

import O2.d_2;

import android.content.Context;

import com.ixleto.iot.presentation.appwidget.widget.AppWidgetActionCallback;

public final class OnActionContinuation extends kd.c_2 {
    public final AppWidgetActionCallback callback;
    public Context context;
    public v_2 state;
    public Throwable throwable;
    public int label;
    public Object result;
    public d_2 actionResult;

    public OnActionContinuation(AppWidgetActionCallback appWidgetActionCallback, id.c_2 continuation) {
        super(continuation);
        this.callback = appWidgetActionCallback;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only bit 31, so a label of 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.callback.onAction(null, null, null, this);
    }
}
