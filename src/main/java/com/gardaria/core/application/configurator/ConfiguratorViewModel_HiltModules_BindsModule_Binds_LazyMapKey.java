package com.gardaria.core.application.configurator;

/**
 * The string is a literal, not derived from the class; a rename or package move leaves it stale.
 */
public final class ConfiguratorViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /** Class name of the view model, used as its lazy map key. */
  public static String lazyClassKeyName = "com.gardaria.core.application.configurator.ConfiguratorViewModel";
}
