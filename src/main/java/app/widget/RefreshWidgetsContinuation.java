/*
 * Carries the fields of a suspended WidgetExtKt.refreshWidgets call, an iterator, hasNext and
 * widgetMap besides repository and context; invokeSuspend calls refreshWidgets again with this
 * object and null for both other arguments, and OR-ing Integer.MIN_VALUE keeps label's low bits.
 */
package app.widget;

import N2.v_2;

import android.content.Context;

import com.ixleto.iot.domain.appwidget.WidgetExtKt;

import java.util.Iterator;
import java.util.Map;

import kd.c_2;

public final class RefreshWidgetsContinuation extends c_2 {
    public Object result;
    public boolean hasNext;
    public int label;
    public Iterator iterator;
    public v_2 repository;
    public Context context;
    public Map widgetMap;

    public RefreshWidgetsContinuation(id.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the resumed value, flag the label and re-enter the suspend function
        result = obj;
        label |= Integer.MIN_VALUE;
        return WidgetExtKt.refreshWidgets(null, null, this);
    }
}
