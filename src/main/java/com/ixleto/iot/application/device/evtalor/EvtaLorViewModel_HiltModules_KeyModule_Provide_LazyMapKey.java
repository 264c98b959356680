package com.ixleto.iot.application.device.evtalor;

/**
 * Must stay identical to the Binds key string and the class name.
 */
public final class EvtaLorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Canonical name of the view model class, used as its lazy map key.
   */
  public static String lazyClassKeyName =   "com.ixleto.iot.application.device.evtalor.EvtaLorViewModel";
}
