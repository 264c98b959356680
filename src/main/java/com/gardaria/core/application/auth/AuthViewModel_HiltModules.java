/*
 * Holds two nested modules for AuthViewModel: BindsModule exposes it as a ViewModel through binds,
 * and KeyModule's provide returns true.
 */
package com.gardaria.core.application.auth;

import androidx.lifecycle.ViewModel;

public final class AuthViewModel_HiltModules {
  private AuthViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AuthViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
