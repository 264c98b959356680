/*
 * Captures eight values a picker action needs and exposes them as a no-argument Function0, so a
 * caller can run the action later without passing anything. invoke routes to onPrimaryAction when
 * kind is 0 and to onSecondaryAction for any other kind. Both handlers receive the same eight
 * values in the same order.
 */
package app.timepicker.lambdas;

import Fd.D_2;

import com.gardaria.core.presentation.widgets.timepicker.PickerViewMode;
import com.gardaria.core.presentation.widgets.timepicker.TimeRangePickerDialogKt;

import f0.C_2;

import z0.Q0_2;
import z0.c0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class PickerSupplier implements Function0 {
    // 0 -> TimeRangePickerDialogKt.onPrimaryAction
    // otherwise -> TimeRangePickerDialogKt.onSecondaryAction
    public final int kind;
    public final boolean enabled;
    public final D_2 scope;
    public final C_2 state;
    public final Q0_2 second;
    public final PickerViewMode mode;
    public final c0_2 third;
    public final Function3 callback;
    public final Function3 first;


    /**
     * kind is stored exactly as given and is final, so the handler choice is fixed for the life of
     * the object. A value such as 2 or -1 behaves like 1.
     */
    public PickerSupplier(
            final D_2 scope,
            final PickerViewMode mode,
            final boolean enabled,
            final Function3 first,
            final Q0_2 second,
            final c0_2 third,
            final Function3 callback,
            final C_2 state,
            final int kind
    ) {
        this.kind = kind;
        this.scope = scope;
        this.mode = mode;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.state = state;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The arguments go in parameter order (scope, mode, enabled, first, second, third,
                // callback, state). This differs from field declaration order, and each position
                // must line up with the handler signature.
                return TimeRangePickerDialogKt.onPrimaryAction(this.scope, this.mode, this.enabled, this.first, this.second, this.third, this.callback, this.state);
            default:
                return TimeRangePickerDialogKt.onSecondaryAction(this.scope, this.mode, this.enabled, this.first, this.second, this.third, this.callback, this.state);
        }
    }
}
