/*
 * Keeps the fully qualified class name of HomeViewModel in a public static string field that is
 * not final.
 */
package com.ixleto.iot.application.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.home.HomeViewModel";

}
