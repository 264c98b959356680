package com.gardaria.core.application.devices;

/**
 * A class to refer to the fully qualified class name string.
 */
public final class DeviceCategoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal DeviceCategoriesViewModel's fully qualified name, so a move or rename needs this
   * string updated.
   */
  public static String lazyClassKeyName = "com.gardaria.core.application.devices.DeviceCategoriesViewModel";
}
