/*
 * Binds a settings view model to one of six screen actions, so the action can be stored and run
 * later through the zero-argument invoke.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;

import functions.Function0;

public final class DeviceSettingsAction implements Function0 {
    public final int index;
    public final DeviceSettingsViewModel settingsModel;

    public DeviceSettingsAction(DeviceSettingsViewModel settingsModel, int index) {
        this.index = index;
        this.settingsModel = settingsModel;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        DeviceSettingsViewModel settingsModel = this.settingsModel;
        // Indexes 0 to 4 select, in order, the colour-picker click and the four alert dismissals.
        // Every other value, such as 5 or -1, reaches onUnpairClick.
        switch (index) {
            case 0:
                return DeviceSettingsScreenKt.onColorPickerClick(settingsModel);
            case 1:
                return DeviceSettingsScreenKt.dismissColorPickerAlerts(settingsModel);
            case 2:
                return DeviceSettingsScreenKt.dismissGenericAlert(settingsModel);
            case 3:
                return DeviceSettingsScreenKt.dismissAuthAlert(settingsModel);
            case 4:
                return DeviceSettingsScreenKt.dismissSecondaryAlert(settingsModel);
            default:
                return DeviceSettingsScreenKt.onUnpairClick(settingsModel);
        }
    }
}
