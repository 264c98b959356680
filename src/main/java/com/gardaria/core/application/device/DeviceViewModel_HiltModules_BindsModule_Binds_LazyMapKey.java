package com.gardaria.core.application.device;

/**
 * A literal, so moving or renaming DeviceViewModel leaves it stale.
 */
public final class DeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /** Class name of the view model, used as its lazy map key. */
  public static String lazyClassKeyName = "com.gardaria.core.application.device.DeviceViewModel";
}
