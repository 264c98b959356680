/*
 * Holds two Hilt module shells for AddDeviceViewModel: BindsModule declares it as a ViewModel
 * binding, and KeyModule supplies its key flag.
 */
package com.gardaria.core.application.devices;

import androidx.lifecycle.ViewModel;

public final class AddDeviceViewModel_HiltModules {
  private AddDeviceViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AddDeviceViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns true on every call.
     */
    public static boolean provide() {
      return true;
    }
  }
}
