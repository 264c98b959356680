/*
 * Adapts one of two static calls to the single-argument Function1 interface. The constructor used
 * fixes kind, and kind picks the target on every invoke. Only the value passed to invoke changes
 * between calls; owner and enabled are captured once.
 */
package app.timepicker.lambdas;

import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.DeviceState;
import com.gardaria.core.presentation.widgets.timepicker.TimeRangePickerDialogKt;

import kotlin.jvm.functions.Function1;

import z0.c0_2;

public final class DeviceStateFunction implements Function1 {
    // 0 -> TimeRangePickerDialogKt.onValueSelected
    // otherwise -> DeviceViewModel.mergeMockDeviceState
    public final int kind;
    /**
     * Declared as Object so both constructors can share one slot. invoke casts it back to the type
     * that matches kind.
     */
    public final Object owner;
    public final boolean enabled;


    public DeviceStateFunction(
            final c0_2 owner,
            final boolean enabled
    ) {
        this.kind = 0;
        this.enabled = enabled;
        this.owner = owner;
    }

    public DeviceStateFunction(
            final DeviceViewModel owner,
            final boolean enabled
    ) {
        this.kind = 1;
        this.owner = owner;
        this.enabled = enabled;
    }

    public final Object invoke(final Object value) {
        switch (this.kind) {
            case 0:
                // The argument is cast to Integer here, so a value of any other type throws
                // ClassCastException before the handler runs.
                return TimeRangePickerDialogKt.onValueSelected(this.enabled, (c0_2)this.owner, (Integer)value);
            default:
                return DeviceViewModel.mergeMockDeviceState((DeviceViewModel)this.owner, this.enabled, (DeviceState)value);
        }
    }
}
