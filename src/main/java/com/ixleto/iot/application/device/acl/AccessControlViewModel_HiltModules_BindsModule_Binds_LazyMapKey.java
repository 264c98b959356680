package com.ixleto.iot.application.device.acl;

/**
 * Must equal AccessControlViewModel's fully qualified name, so update it if the class moves.
 */
public final class AccessControlViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Canonical name of the view model class, used as its lazy map key.
   */
  public static String lazyClassKeyName =   "com.ixleto.iot.application.device.acl.AccessControlViewModel";
}
