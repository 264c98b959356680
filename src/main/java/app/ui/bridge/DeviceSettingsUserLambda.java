/*
 * Binds the settings view model and the user device to the unpair card composables, which are
 * invoked with a scope, a Composer and an int.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.data.db.entity.UserDevice;

import functions.Function3;

import layout.AccessControlScope;

import lazylist.LazyItemScope;

import runtime.Composer;

public final class DeviceSettingsUserLambda implements Function3 {
    public final int index;
    public final DeviceSettingsViewModel settingsModel;
    public final UserDevice userDevice;

    public DeviceSettingsUserLambda(DeviceSettingsViewModel settingsModel, UserDevice userDevice, int index) {
        this.index = index;
        this.settingsModel = settingsModel;
        this.userDevice = userDevice;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        int intValue = (Integer) p2;
        // Index 0 needs a LazyItemScope and calls unpairCardItem. Any other index needs an
        // AccessControlScope and calls unpairCardContent. Passing the wrong scope fails with
        // ClassCastException.
        switch (this.index) {
            case 0:
                return DeviceSettingsScreenKt.unpairCardItem(this.settingsModel, this.userDevice, (LazyItemScope) p0, (Composer) p1, intValue);
            default:
                return DeviceSettingsScreenKt.unpairCardContent(this.settingsModel, this.userDevice, (AccessControlScope) p0, (Composer) p1, intValue);
        }
    }
}
