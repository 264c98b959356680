/*
 * Holds a context, a v_2 and the result for a showWidgetStateNormal call on an
 * AppWidgetActionCallback. invokeSuspend stores the result, sets the sign bit of label and calls
 * that method again with two nulls and itself.
 */
package app.widget.coroutine;

import N2.v_2;

import android.content.Context;

import com.ixleto.iot.presentation.appwidget.widget.AppWidgetActionCallback;

public final class ShowNormalContinuation extends kd.c_2 {
    public final AppWidgetActionCallback callback;
    public Context context;
    public int label;
    public Object result;
    public v_2 state;

    public ShowNormalContinuation(AppWidgetActionCallback appWidgetActionCallback, id.c_2 continuation) {
        super(continuation);
        this.callback = appWidgetActionCallback;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Returns the callee's result unchanged to whoever called invokeSuspend.
        return this.callback.showWidgetStateNormal(null, null, this);
    }
}
