/*
 * Dagger factory that supplies the Boolean from the AddDeviceViewModel KeyModule, which is always
 * true.
 */
package com.gardaria.core.application.devices;

import dagger.internal.Factory;

public final class AddDeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the one shared instance, created by the JVM when the holder class is first
   * loaded.
   */
  public static AddDeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static so the value can be read without any factory instance.
   */
  public static boolean provide() {
    return AddDeviceViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddDeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddDeviceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
