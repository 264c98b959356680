/*
 * Groups two holders for AddUserPresetViewModel. BindsModule declares an abstract binds method
 * that takes the view model as a ViewModel, and KeyModule.provide returns true on every call.
 */
package com.ixleto.iot.application.device.userpresets;

import androidx.lifecycle.ViewModel;

public final class AddUserPresetViewModel_HiltModules {
  private AddUserPresetViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AddUserPresetViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
