/*
 * Keeps one shared instance of the device settings view model key-module provide factory in a
 * static final field, created when the class loads.
 */
package app.device;

import com.gardaria.core.application.device.DeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class DeviceSettingsViewModelKeyModuleFactoryHolder {
   public static final DeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory deviceSettingsViewModelProvideFactory = new DeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
}
