/*
 * Wraps three fixed values (a Function3 callback, a Q0_2 and a c0_2) as a Function1. Each call
 * forwards them, plus the Integer given to invoke, to one of three TimeRangePickerDialogKt
 * handlers. Unlike DeviceStateFunction, kind comes from the caller and is stored unchecked, so any
 * value other than 0 or 1 selects the third handler.
 */
package app.timepicker.lambdas;

import com.gardaria.core.presentation.widgets.timepicker.TimeRangePickerDialogKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import z0.Q0_2;
import z0.c0_2;

public final class PickerInvoker1 implements Function1 {
    // 0 -> TimeRangePickerDialogKt.onFirstValueChanged
    // 1 -> TimeRangePickerDialogKt.onSecondValueChanged
    // otherwise -> TimeRangePickerDialogKt.onThirdValueChanged
    public final int kind;
    public final Function3 callback;
    public final Q0_2 scope;
    public final c0_2 content;


    public PickerInvoker1(
            final Function3 callback,
            final Q0_2 scope,
            final c0_2 content,
            final int kind
    ) {
        this.kind = kind;
        this.callback = callback;
        this.scope = scope;
        this.content = content;
    }

    /**
     * The Integer cast happens on each call, so a non-Integer argument throws ClassCastException
     * before any handler runs.
     */
    public final Object invoke(final Object value) {
        switch (this.kind) {
            case 0:
                return TimeRangePickerDialogKt.onFirstValueChanged(this.callback, this.scope, this.content, (Integer)value);
            case 1:
                return TimeRangePickerDialogKt.onSecondValueChanged(this.callback, this.scope, this.content, (Integer)value);
            default:
                return TimeRangePickerDialogKt.onThirdValueChanged(this.callback, this.scope, this.content, (Integer)value);
        }
    }
}
