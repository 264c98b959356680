package com.gardaria.core.application.device;

import Tc.ModelLoadRunnable;

import Xc.DeviceSettingsViewModelKeyModuleFactoryHolder;

public final class DeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance lives in a separate holder class.
    return DeviceSettingsViewModelKeyModuleFactoryHolder.INSTANCE;
  }

  /**
   * Static path with the same constant result as get().
   */
  public static boolean provide() {
    return DeviceSettingsViewModel_HiltModules.KeyModule.provide();
  }
}
