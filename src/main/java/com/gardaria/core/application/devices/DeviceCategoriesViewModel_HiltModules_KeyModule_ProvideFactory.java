package com.gardaria.core.application.devices;

import Tc.b_2;

import holders.ComposeRuntimeUtils;

/**
 * Supplies the key module's constant, so get() always yields true for this view model.
 */
public final class DeviceCategoriesViewModel_HiltModules_KeyModule_ProvideFactory implements b_2 {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceCategoriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return ComposeRuntimeUtils.INSTANCE;
  }

  public static boolean provide() {
    return DeviceCategoriesViewModel_HiltModules.KeyModule.provide();
  }
}
