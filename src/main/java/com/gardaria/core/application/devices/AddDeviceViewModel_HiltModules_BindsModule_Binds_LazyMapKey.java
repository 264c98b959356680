package com.gardaria.core.application.devices;

/**
 * A class to refer to the fully qualified class name string.
 */
public final class AddDeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AddDeviceViewModel's fully qualified name, so moving or renaming that class means
   * updating this string.
   */
  public static String lazyClassKeyName = "com.gardaria.core.application.devices.AddDeviceViewModel";
}
