/*
 * Stores DeviceTestViewModel's fully qualified name as a string, and it must track any rename or
 * move.
 */
package com.ixleto.iot.application.profile.devicetest;

public final class DeviceTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel";

}
