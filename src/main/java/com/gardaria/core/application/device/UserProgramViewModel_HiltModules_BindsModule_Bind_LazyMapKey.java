package com.gardaria.core.application.device;

/**
 * A literal, so renaming or moving UserProgramViewModel leaves it stale.
 */
public final class UserProgramViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  /** Class name of the view model, used as its lazy map key. */
  public static String lazyClassKeyName = "com.gardaria.core.application.device.UserProgramViewModel";
}
