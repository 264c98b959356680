/*
 * Holds the fully qualified HomeManagementViewModel class name as the lazy map key string for the
 * provide entry.
 */
package com.ixleto.iot.application.profile.management;

public final class HomeManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.ixleto.iot.application.profile.management.HomeManagementViewModel";
}
