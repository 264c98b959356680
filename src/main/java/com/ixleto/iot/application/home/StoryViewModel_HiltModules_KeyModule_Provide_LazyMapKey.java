/*
 * Keeps the fully qualified class name of StoryViewModel in a public static string field that is
 * not final.
 */
package com.ixleto.iot.application.home;

public final class StoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.home.StoryViewModel";

}
