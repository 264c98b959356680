package com.gardaria.core.application.device;

/**
 * A literal, so renaming or moving DeviceSettingsViewModel leaves this string stale.
 */
public final class DeviceSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /** Class name of the view model, used as its lazy map key. */
  public static String lazyClassKeyName = "com.gardaria.core.application.device.DeviceSettingsViewModel";
}
