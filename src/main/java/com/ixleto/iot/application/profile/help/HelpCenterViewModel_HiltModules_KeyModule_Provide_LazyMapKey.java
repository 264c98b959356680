/*
 * Holds the fully qualified HelpCenterViewModel class name as the lazy map key string for the
 * provide entry.
 */
package com.ixleto.iot.application.profile.help;

public final class HelpCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.ixleto.iot.application.profile.help.HelpCenterViewModel";
}
