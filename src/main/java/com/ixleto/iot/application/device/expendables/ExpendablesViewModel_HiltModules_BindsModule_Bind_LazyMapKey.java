/*
 * Holds ExpendablesViewModel's fully qualified class name in a public static string field.
 */
package com.ixleto.iot.application.device.expendables;

public final class ExpendablesViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.device.expendables.ExpendablesViewModel";
}
