package com.gardaria.core.application.configurator;

/**
 * Must match ConfiguratorViewModel's fully qualified name exactly; moving or renaming that class
 * does not update it.
 */
public final class ConfiguratorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** Class name of the view model, used as its lazy map key. */
  public static String lazyClassKeyName = "com.gardaria.core.application.configurator.ConfiguratorViewModel";
}
