/*
 * Holds the NetworkStateViewModel class name for the KeyModule side, and it must stay equal to the
 * class's real name.
 */
package com.ixleto.iot.application.profile.diagnostics;

public final class NetworkStateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel";

}
