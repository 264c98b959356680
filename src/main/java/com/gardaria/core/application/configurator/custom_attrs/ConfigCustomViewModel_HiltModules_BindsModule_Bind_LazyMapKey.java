package com.gardaria.core.application.configurator.custom_attrs;

/**
 * Literal copy of the view model's qualified name; a rename or move leaves it stale.
 */
public final class ConfigCustomViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  /** Class name of the view model, used as its lazy map key. */
  public static String lazyClassKeyName = "com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel";
}
