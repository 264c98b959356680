/*
 * Keeps one shared instance of the device view model key-module provide factory in a static final
 * field, created on class load.
 */
package app.device;

import com.gardaria.core.application.device.DeviceViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class DeviceViewModelKeyModuleFactoryHolder {
   public static final DeviceViewModel_HiltModules_KeyModule_ProvideFactory deviceViewModelProvideFactory = new DeviceViewModel_HiltModules_KeyModule_ProvideFactory();
}
