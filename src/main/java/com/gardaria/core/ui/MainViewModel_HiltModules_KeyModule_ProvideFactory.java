package com.gardaria.core.ui;

import inject.Factory;

import viewmodel.MainViewModelKeyFactoryHolder;

/**
 * Supplies the key module's Boolean value, which is always true.
 */
public final class MainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared holder instance rather than a new factory on each call.
    return MainViewModelKeyFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return MainViewModel_HiltModules.KeyModule.provide();
  }
}
