/*
 * Holds the CommunityTestViewModel class name for the KeyModule side, and it must match the
 * class's real name.
 */
package com.ixleto.iot.application.profile.communitytest;

public final class CommunityTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel";

}
