/*
 * Binds a state value and a callback into a one-argument function that dispatches by variant to
 * four handlers across three Kt classes. The argument is unwrapped as a Boolean, Long, U_2 or
 * String, in variant order. updateCheckedState takes the state before the callback, while the
 * other three handlers take the callback first.
 */
package ui.composables;

import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.gardaria.core.widgets.layouts.CardListItemsKt;

import m0.U_2;

import z0.c0_2;

import td.Function1;

public final class DeviceTestsLambda implements Function1 {
    // selects which call invoke performs
    public final int variant;
    public final c0_2 state;
    public final Function1 callback;

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return CardListItemsKt.updateCheckedState(this.state, this.callback, ((Boolean) obj).booleanValue());
            case 1:
                return ScheduleEditorScreenKt.onTimeValueChanged(this.callback, this.state, ((Long) obj).longValue());
            case 2:
                return DeviceTestsScreenKt.onOptionSelected(this.callback, this.state, (U_2) obj);
            default:
                return DeviceTestsScreenKt.onTextEntered(this.callback, this.state, (String) obj);
        }
    }

    /**
     * Fixes variant 0, so instances built this way always call updateCheckedState and expect a
     * Boolean argument.
     */
    public DeviceTestsLambda(Function1 function1, c0_2 state) {
        this.variant = 0;
        this.state = state;
        this.callback = function1;
    }

    /**
     * Any variant from 3 upward, or below 0, falls through to onTextEntered.
     */
    public DeviceTestsLambda(Function1 function1, int i, c0_2 state) {
        this.variant = i;
        this.callback = function1;
        this.state = state;
    }
}
