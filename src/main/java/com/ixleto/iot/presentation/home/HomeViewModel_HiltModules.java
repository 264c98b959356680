/*
 * Groups two nested types for HomeViewModel. BindsModule declares an abstract binds method that
 * types HomeViewModel as a ViewModel, and KeyModule.provide always returns true.
 */
package com.ixleto.iot.presentation.home;

import androidx.lifecycle.ViewModel;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(HomeViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
