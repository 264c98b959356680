/*
 * Holds one shared provide-factory instance for the notifications view model key module, created
 * once when the class is initialized.
 */
package notifications;

import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class DeviceNotificationsViewModelFactory {
    public static final DeviceNotificationsViewModel_HiltModules_KeyModule_ProvideFactory factory = new DeviceNotificationsViewModel_HiltModules_KeyModule_ProvideFactory();
}
