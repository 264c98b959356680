package com.ixleto.iot.application.device.schedule.list;

import injection.ModelLoadRunnable;

import schedules.SchedulesProvideFactoryHolder;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SchedulesViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SchedulesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance is kept in a separate holder class.
    return SchedulesProvideFactoryHolder.INSTANCE;
  }

  // Forwards to KeyModule.provide, so this always returns true.
  public static boolean provide() {
    return SchedulesViewModel_HiltModules.KeyModule.provide();
  }
}
