/*
 * Keeps the fully qualified class name of AddUserPresetViewModel in a public static string field
 * that is not final.
 */
package com.ixleto.iot.application.device.userpresets;

public final class AddUserPresetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel";

}
