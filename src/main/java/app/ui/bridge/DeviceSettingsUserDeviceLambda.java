/*
 * Adapts a two-argument callback to DeviceSettingsScreenKt.m or DeviceSettingsScreenKt.j0. Which
 * one runs depends on the constructor that built the object, since that constructor is the only
 * thing that sets kind. Both constructors take the same ten values and differ only in the relative
 * order of the UserDevice and s_2 parameters. invoke passes the ten captured values, in field
 * order, followed by the n_2 argument and the unboxed int.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;

import M0.s_2;
import td.f_2;
import z0.Q0_2;
import z0.n_2;

public final class DeviceSettingsUserDeviceLambda implements f_2 {
    // Selects which screen function this lambda forwards to; set by the constructor used
    public final int kind;
    public final DeviceLayoutItem deviceLayoutItem;
    public final DeviceSettingsViewModel deviceSettingsViewModel;
    /**
     * The three Q0_2 fields are separate values. They reach the target in the third, fourth and
     * sixth positions, with the Device between the second and third.
     */
    public final Q0_2 composeState;
    public final Q0_2 composeState2;
    public final Device device;
    public final Q0_2 composeState3;
    public final s_2 screenScope;
    public final UserDevice userDevice;
    /**
     * flags and flags2 are the last two captured values and are forwarded in that order.
     */
    public final int flags;
    public final int flags2;

    /**
     * The s_2 parameter comes before the UserDevice here, and this constructor sets kind 0, so
     * invoke calls m.
     */
    public DeviceSettingsUserDeviceLambda(DeviceLayoutItem deviceLayoutItem, DeviceSettingsViewModel deviceSettingsViewModel, Q0_2 composeState, Q0_2 composeState2, Device device, Q0_2 composeState3, s_2 screenScope, UserDevice userDevice, int flags, int flags2) {
        this.kind = 0;
        this.deviceLayoutItem = deviceLayoutItem;
        this.deviceSettingsViewModel = deviceSettingsViewModel;
        this.composeState = composeState;
        this.composeState2 = composeState2;
        this.device = device;
        this.composeState3 = composeState3;
        this.screenScope = screenScope;
        this.userDevice = userDevice;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override // td.f_2
    public final Object invoke(Object obj, Object obj2) {
        // Kind can only be 0 or 1, so the default branch runs only for objects made with the
        // second constructor.
        switch (this.kind) {
            case 0:
                n_2 composer = (n_2) obj;
                int intValue = (Integer) obj2;
                // The arguments are passed in field order, not in constructor order. So m sees the
                // same sequence no matter which constructor stored the values.
                return DeviceSettingsScreenKt.m(this.deviceLayoutItem, this.deviceSettingsViewModel, this.composeState, this.composeState2, this.device, this.composeState3, this.screenScope, this.userDevice, this.flags, this.flags2, composer, intValue);
            default:
                n_2 composer2 = (n_2) obj;
                int intValue2 = (Integer) obj2;
                return DeviceSettingsScreenKt.j0(this.deviceLayoutItem, this.deviceSettingsViewModel, this.composeState, this.composeState2, this.device, this.composeState3, this.screenScope, this.userDevice, this.flags, this.flags2, composer2, intValue2);
        }
    }

    /**
     * The UserDevice parameter comes before the s_2 parameter here, and this constructor sets kind
     * 1, so invoke calls j0. Because the two parameter types differ, Java chooses the constructor
     * from the argument order at the call site. Swapping those two arguments there switches the
     * target between m and j0.
     */
    public DeviceSettingsUserDeviceLambda(DeviceLayoutItem deviceLayoutItem, DeviceSettingsViewModel deviceSettingsViewModel, Q0_2 composeState, Q0_2 composeState2, Device device, Q0_2 composeState3, UserDevice userDevice, s_2 screenScope, int flags, int flags2) {
        this.kind = 1;
        this.deviceLayoutItem = deviceLayoutItem;
        this.deviceSettingsViewModel = deviceSettingsViewModel;
        this.composeState = composeState;
        this.composeState2 = composeState2;
        this.device = device;
        this.composeState3 = composeState3;
        this.userDevice = userDevice;
        this.screenScope = screenScope;
        this.flags = flags;
        this.flags2 = flags2;
    }
}
