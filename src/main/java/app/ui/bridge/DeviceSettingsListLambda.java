/*
 * Provides settings list content as a three-argument function object. It passes the captured
 * device list, both view models, the sheet state, the device and the user device, together with
 * the scope, Composer and int given to invoke, to settingsCardList for index 0 or to
 * settingsListItems otherwise.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;

import layout.AccessControlScope;

import java.util.List;

import navigation.ScreenState;

import runtime.Composer;

public final class DeviceSettingsListLambda implements functions.Function3 {
    public final int index;
    /**
     * A raw List, so nothing here constrains its element type; the target receives it as captured.
     */
    public final List devices;
    public final DeviceSettingsViewModel settingsModel;
    public final DeviceViewModel deviceModel;
    public final ScreenState sheetState;
    public final Device device;
    public final UserDevice userDevice;

    public DeviceSettingsListLambda(List devices, DeviceSettingsViewModel settingsModel, DeviceViewModel deviceModel, ScreenState sheetState, Device device, UserDevice userDevice, int index) {
        this.index = index;
        this.devices = devices;
        this.settingsModel = settingsModel;
        this.deviceModel = deviceModel;
        this.sheetState = sheetState;
        this.device = device;
        this.userDevice = userDevice;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        int intValue = (Integer) p2;
        switch (this.index) {
            case 0:
                // p0 is cast to LazyItemScope here but to AccessControlScope in the default
                // branch, so each index needs its own kind of scope.
                return DeviceSettingsScreenKt.settingsCardList(this.devices, this.settingsModel, this.deviceModel, this.sheetState, this.device, this.userDevice, (lazylist.LazyItemScope) p0, (Composer) p1, intValue);
            default:
                return DeviceSettingsScreenKt.settingsListItems(this.devices, this.settingsModel, this.deviceModel, this.sheetState, this.device, this.userDevice, (AccessControlScope) p0, (Composer) p1, intValue);
        }
    }
}
