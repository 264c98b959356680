/*
 * Exposes KeyModule.provide through the dagger Factory interface. get boxes the boolean from the
 * static provide, which calls KeyModule.provide, so every call yields true. create returns one
 * shared instance that a nested holder class builds lazily.
 */
package com.ixleto.iot.application.device.schedule.list;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SchedulesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SchedulesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance is kept in a separate holder class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SchedulesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SchedulesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SchedulesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
