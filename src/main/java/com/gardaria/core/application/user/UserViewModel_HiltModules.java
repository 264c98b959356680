/*
 * Nested holders for UserViewModel: BindsModule declares binds, which returns it as ViewModel, and
 * KeyModule.provide returns true.
 */
package com.gardaria.core.application.user;

import androidx.lifecycle.ViewModel;

public final class UserViewModel_HiltModules {
  private UserViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(UserViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
