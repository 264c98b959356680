package com.ixleto.iot.application.device.settings.voice;

import injection.ModelLoadRunnable;

import devicelang.ProvideFactoryHolder;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceLangViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceLangViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance is kept in a separate holder class.
    return ProvideFactoryHolder.INSTANCE;
  }

  // Forwards to KeyModule.provide, so this always returns true.
  public static boolean provide() {
    return DeviceLangViewModel_HiltModules.KeyModule.provide();
  }
}
