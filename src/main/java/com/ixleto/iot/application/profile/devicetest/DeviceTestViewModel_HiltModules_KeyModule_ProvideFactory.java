package com.ixleto.iot.application.profile.devicetest;

import Tc.b_2;

import device.test.di.DeviceTestKeyModuleHolder;

public final class DeviceTestViewModel_HiltModules_KeyModule_ProvideFactory implements b_2<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceTestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the object held in DeviceTestKeyModuleHolder.INSTANCE rather than constructing one;
    // get() always yields true.
    return DeviceTestKeyModuleHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceTestViewModel_HiltModules.KeyModule.provide();
  }
}
