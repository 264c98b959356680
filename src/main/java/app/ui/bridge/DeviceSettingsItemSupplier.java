/*
 * Produces a value on demand, with no arguments, by calling DeviceSettingsScreenKt.P when kind is
 * 0 and DeviceSettingsScreenKt.O for any other kind. Both calls get the captured settings view
 * model and layout item, in that order, and the result is returned as is.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.data.model.DeviceLayoutItem;

import td.a;

public final class DeviceSettingsItemSupplier implements a {
    // Selects which screen function this supplier forwards to
    public final int kind;
    public final DeviceSettingsViewModel deviceSettingsViewModel;
    public final DeviceLayoutItem deviceLayoutItem;

    /**
     * The parameters are the view model, then the layout item, then kind. That is the same order
     * DeviceSettingsBooleanLambda's constructor uses.
     */
    public DeviceSettingsItemSupplier(DeviceSettingsViewModel deviceSettingsViewModel, DeviceLayoutItem deviceLayoutItem, int kind) {
        this.kind = kind;
        this.deviceSettingsViewModel = deviceSettingsViewModel;
        this.deviceLayoutItem = deviceLayoutItem;
    }

    @Override // td.a
    public final Object invoke() {
        int kind = this.kind;
        DeviceLayoutItem deviceLayoutItem = this.deviceLayoutItem;
        DeviceSettingsViewModel deviceSettingsViewModel = this.deviceSettingsViewModel;
        // For example, kind 1 or kind 5 both reach O.
        switch (kind) {
            case 0:
                return DeviceSettingsScreenKt.P(deviceSettingsViewModel, deviceLayoutItem);
            default:
                return DeviceSettingsScreenKt.O(deviceSettingsViewModel, deviceLayoutItem);
        }
    }
}
