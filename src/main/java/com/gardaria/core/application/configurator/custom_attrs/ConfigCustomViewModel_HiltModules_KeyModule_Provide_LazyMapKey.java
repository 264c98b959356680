package com.gardaria.core.application.configurator.custom_attrs;

/**
 * Must equal ConfigCustomViewModel's fully qualified name exactly; it is not derived from the
 * class.
 */
public final class ConfigCustomViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** Class name of the view model, used as its lazy map key. */
  public static String lazyClassKeyName = "com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel";
}
