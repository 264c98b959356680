/*
 * Carries the state needed by the about card on the device settings screen and forwards it to one
 * of two composables when invoked with a scope, a Composer and an int. The ten captured values
 * keep their constructor order in both calls, with the three invoke arguments appended. They
 * include two ScreenState objects, the device and user device, both view models, a flag and a
 * Context.
 */
package app.ui.bridge;

import android.content.Context;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;

import layout.AccessControlScope;

import navigation.ScreenState;

import runtime.AccessControlState;
import runtime.ComposeState;
import runtime.Composer;

public final class DeviceSettingsFlagLambda implements functions.Function3 {
    public final int index;
    public final ScreenState sheetState;
    public final Device device;
    public final DeviceSettingsViewModel settingsModel;
    public final DeviceViewModel deviceModel;
    public final UserDevice userDevice;
    public final boolean enabled;
    public final Context context;
    /**
     * A second ScreenState, passed to the targets after context. Swapping it with sheetState would
     * still compile but would deliver each state in the wrong slot.
     */
    public final ScreenState sheetStateB;
    public final AccessControlState stateA;
    public final ComposeState stateB;

    public DeviceSettingsFlagLambda(ScreenState sheetState, Device device, DeviceSettingsViewModel settingsModel, DeviceViewModel deviceModel, UserDevice userDevice, boolean enabled, Context context, ScreenState sheetStateB, AccessControlState stateA, ComposeState stateB, int index) {
        this.index = index;
        this.sheetState = sheetState;
        this.device = device;
        this.settingsModel = settingsModel;
        this.deviceModel = deviceModel;
        this.userDevice = userDevice;
        this.enabled = enabled;
        this.context = context;
        this.sheetStateB = sheetStateB;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // Unboxed before the switch, so a null third argument fails for either index.
        int intValue = (Integer) p2;
        // Index 0 casts p0 to LazyItemScope for aboutCardContent; any other index casts it to
        // AccessControlScope for aboutCardItems.
        switch (this.index) {
            case 0:
                return DeviceSettingsScreenKt.aboutCardContent(this.sheetState, this.device, this.settingsModel, this.deviceModel, this.userDevice, this.enabled, this.context, this.sheetStateB, this.stateA, this.stateB, (lazylist.LazyItemScope) p0, (Composer) p1, intValue);
            default:
                return DeviceSettingsScreenKt.aboutCardItems(this.sheetState, this.device, this.settingsModel, this.deviceModel, this.userDevice, this.enabled, this.context, this.sheetStateB, this.stateA, this.stateB, (AccessControlScope) p0, (Composer) p1, intValue);
        }
    }
}
