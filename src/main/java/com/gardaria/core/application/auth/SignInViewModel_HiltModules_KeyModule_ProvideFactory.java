/*
 * Wraps SignInViewModel_HiltModules.KeyModule.provide as a Boolean factory. get and the static
 * provide both return its true value, and create returns a single instance held lazily by
 * InstanceHolder.
 */
package com.gardaria.core.application.auth;

import dagger.internal.Factory;

public final class SignInViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SignInViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignInViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SignInViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignInViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
