/*
 * Groups two holders for HomeViewModel. BindsModule declares an abstract binds method that takes
 * the view model as a ViewModel, and KeyModule.provide returns true on every call.
 */
package com.ixleto.iot.application.home;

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
