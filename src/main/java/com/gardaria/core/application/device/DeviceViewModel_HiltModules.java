/*
 * Holds the modules that register DeviceViewModel: KeyModule returns a constant true, and
 * BindsModule exposes the view model under its ViewModel supertype.
 */
package com.gardaria.core.application.device;

import androidx.lifecycle.ViewModel;

public final class DeviceViewModel_HiltModules {
  private DeviceViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(DeviceViewModel vm);
  }
}
