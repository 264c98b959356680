package com.gardaria.core.application.devices;

import Tc.b_2;

import holders.InstanceHolder;

/**
 * Supplies the key module's constant, so get() always yields true.
 */
public final class AddDeviceViewModel_HiltModules_KeyModule_ProvideFactory implements b_2 {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddDeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddDeviceViewModel_HiltModules.KeyModule.provide();
  }
}
