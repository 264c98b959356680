/*
 * Carries result, label, repository and context for a suspended WidgetExtKt.createNewWidget call,
 * which invokeSuspend calls again with this object and null for the five other arguments; OR-ing
 * Integer.MIN_VALUE keeps label's low bits.
 */
package app.widget;

import N2.v_2;

import android.content.Context;

import com.ixleto.iot.domain.appwidget.WidgetExtKt;

import kd.c_2;

public final class CreateWidgetContinuation extends c_2 {
    public Object result;
    public int label;
    public v_2 repository;
    public Context context;

    public CreateWidgetContinuation(id.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the resumed value, flag the label and re-enter the suspend function
        result = obj;
        label |= Integer.MIN_VALUE;
        return WidgetExtKt.createNewWidget(null, null, null,null, null, this);
    }
}
