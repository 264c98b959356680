package com.gardaria.core.application.configurator;

import Tc.ModelLoadRunnable;

import Vc.ConfiguratorViewModelKeyModuleFactoryHolder;

public final class ConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance lives in a separate holder class.
    return ConfiguratorViewModelKeyModuleFactoryHolder.INSTANCE;
  }

  /**
   * Static path that skips the instance; it returns the same constant as get().
   */
  public static boolean provide() {
    return ConfiguratorViewModel_HiltModules.KeyModule.provide();
  }
}
