package com.gardaria.core.application.configurator.custom_attrs;

import Tc.ModelLoadRunnable;

import Wc.ConfigCustomViewModelKeyModuleFactoryHolder;

public final class ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance lives in a separate holder class.
    return ConfigCustomViewModelKeyModuleFactoryHolder.INSTANCE;
  }

  /**
   * Static path returning the same constant as get().
   */
  public static boolean provide() {
    return ConfigCustomViewModel_HiltModules.KeyModule.provide();
  }

}
