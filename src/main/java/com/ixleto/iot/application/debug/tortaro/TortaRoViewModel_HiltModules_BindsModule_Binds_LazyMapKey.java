package com.ixleto.iot.application.debug.tortaro;

/**
 * Must equal TortaRoViewModel's fully qualified name, so update it if the class moves.
 */
public final class TortaRoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Canonical name of the view model class, used as its lazy map key.
   */
  public static String lazyClassKeyName =   "com.ixleto.iot.application.debug.tortaro.TortaRoViewModel";
}
