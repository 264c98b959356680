/*
 * Groups two nested classes for DeviceTestViewModel. KeyModule.provide always returns true, and
 * the abstract BindsModule.binds declares DeviceTestViewModel as a ViewModel.
 */
package com.ixleto.iot.application.profile.devicetest;

import androidx.lifecycle.ViewModel;

public final class DeviceTestViewModel_HiltModules {
  private DeviceTestViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(DeviceTestViewModel vm);
  }
}
