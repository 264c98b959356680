/*
 * Adapts a two-argument callback to DeviceSettingsScreenKt.a when kind is 0 and to
 * DeviceSettingsScreenKt.e otherwise. It captures a layout item, a device view model, a Q0_2
 * value, a Device, a value of type a, a settings view model and an int of flags. invoke forwards
 * all of these, in the constructor's order minus kind, and then adds the n_2 argument and the
 * unboxed int.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;

import td.a;
import td.f_2;
import z0.Q0_2;
import z0.n_2;

public final class DeviceSettingsContentLambda implements f_2 {
    // Selects which screen function this lambda forwards to
    public final int kind;
    public final DeviceLayoutItem deviceLayoutItem;
    public final DeviceViewModel deviceViewModel;
    public final Q0_2 composeState;
    public final Device device;
    /**
     * Passed through to the target untouched; invoke never calls it.
     */
    public final a function0;
    public final DeviceSettingsViewModel deviceSettingsViewModel;
    /**
     * Forwarded after the settings view model and before the n_2 argument.
     */
    public final int flags;

    public DeviceSettingsContentLambda(DeviceLayoutItem deviceLayoutItem, DeviceViewModel deviceViewModel, Q0_2 composeState, Device device, a function0, DeviceSettingsViewModel deviceSettingsViewModel, int flags, int kind) {
        this.kind = kind;
        this.deviceLayoutItem = deviceLayoutItem;
        this.deviceViewModel = deviceViewModel;
        this.composeState = composeState;
        this.device = device;
        this.function0 = function0;
        this.deviceSettingsViewModel = deviceSettingsViewModel;
        this.flags = flags;
    }

    @Override // td.f_2
    public final Object invoke(Object obj, Object obj2) {
        // Both targets get an identical argument list, so kind is the only thing that changes the
        // outcome. Any kind other than 0 selects e.
        switch (this.kind) {
            case 0:
                n_2 composer = (n_2) obj;
                // A null or non-Integer second argument throws before a is reached.
                int intValue = (Integer) obj2;
                return DeviceSettingsScreenKt.a(this.deviceLayoutItem, this.deviceViewModel, this.composeState, this.device, this.function0, this.deviceSettingsViewModel, this.flags, composer, intValue);
            default:
                n_2 composer2 = (n_2) obj;
                int intValue2 = (Integer) obj2;
                return DeviceSettingsScreenKt.e(this.deviceLayoutItem, this.deviceViewModel, this.composeState, this.device, this.function0, this.deviceSettingsViewModel, this.flags, composer2, intValue2);
        }
    }
}
