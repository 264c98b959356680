package com.gardaria.core.application.device;

/**
 * Must equal DeviceSettingsViewModel's qualified name exactly; it is not derived from the class.
 */
public final class DeviceSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** Class name of the view model, used as its lazy map key. */
  public static String lazyClassKeyName = "com.gardaria.core.application.device.DeviceSettingsViewModel";
}
