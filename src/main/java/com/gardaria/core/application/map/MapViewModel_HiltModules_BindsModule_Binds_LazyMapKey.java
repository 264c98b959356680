package com.gardaria.core.application.map;

/**
 * A class to refer to the fully qualified class name string.
 */
public final class MapViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal MapViewModel's fully qualified name, so moving or renaming that class means
   * updating this string.
   */
  public static String lazyClassKeyName = "com.gardaria.core.application.map.MapViewModel";
}
