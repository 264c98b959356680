package com.gardaria.core.application.device;

import Tc.ModelLoadRunnable;

import Xc.DeviceViewModelKeyModuleFactoryHolder;

public final class DeviceViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance lives in a separate holder class.
    return DeviceViewModelKeyModuleFactoryHolder.INSTANCE;
  }

  /**
   * Same constant as get(), reached without an instance.
   */
  public static boolean provide() {
    return DeviceViewModel_HiltModules.KeyModule.provide();
  }
}
