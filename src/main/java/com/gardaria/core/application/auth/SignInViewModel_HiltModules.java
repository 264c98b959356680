/*
 * Groups two nested modules for SignInViewModel: BindsModule exposes it as a ViewModel through
 * binds, and KeyModule.provide returns true.
 */
package com.gardaria.core.application.auth;

import androidx.lifecycle.ViewModel;

public final class SignInViewModel_HiltModules {
  private SignInViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SignInViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
