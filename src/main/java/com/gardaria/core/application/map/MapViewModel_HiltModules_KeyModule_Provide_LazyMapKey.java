package com.gardaria.core.application.map;

/**
 * A class to refer to the fully qualified class name string.
 */
public final class MapViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal MapViewModel's fully qualified name, so moving or renaming that class means
   * updating this string.
   */
  public static String lazyClassKeyName = "com.gardaria.core.application.map.MapViewModel";
}
