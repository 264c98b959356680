/*
 * Exposes KeyModule.provide as a Boolean factory. create always returns the single instance kept
 * in InstanceHolder, which is initialised the first time it is accessed. get boxes provide's
 * result, which is always true.
 */
package com.ixleto.iot.application.profile.devicetest;

import dagger.internal.Factory;

public final class DeviceTestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceTestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceTestViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DeviceTestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceTestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
