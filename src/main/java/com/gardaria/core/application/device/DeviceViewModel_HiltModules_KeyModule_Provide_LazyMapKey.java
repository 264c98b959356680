package com.gardaria.core.application.device;

/**
 * Must equal DeviceViewModel's qualified name exactly.
 */
public final class DeviceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** Class name of the view model, used as its lazy map key. */
  public static String lazyClassKeyName = "com.gardaria.core.application.device.DeviceViewModel";
}
