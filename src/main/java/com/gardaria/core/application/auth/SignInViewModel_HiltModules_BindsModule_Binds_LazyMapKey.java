package com.gardaria.core.application.auth;

// Class name used as the lazy map key for SignInViewModel.
public final class SignInViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SignInViewModel's fully qualified name; renaming or moving the class needs this
   * updated.
   */
  public static String lazyClassKeyName = "com.gardaria.core.application.auth.SignInViewModel";
}
