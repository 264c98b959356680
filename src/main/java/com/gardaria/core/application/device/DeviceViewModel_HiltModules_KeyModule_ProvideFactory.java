/*
 * Supplies the DeviceViewModel KeyModule flag as a Factory<Boolean>, through one shared instance
 * that holds no state.
 */
package com.gardaria.core.application.device;

import dagger.internal.Factory;

public final class DeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true from provide.
    return provide();
  }

  public static DeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance lives in a separate holder class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first create call, once and thread-safely, so INSTANCE
   * is built lazily.
   */
  private static final class InstanceHolder {
    static final DeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
