package com.gardaria.core.application.settings;

import inject.ModelLoadRunnable;

import settingsholders.AppSettingsViewModelKeyFactoryHolder;

public final class AppSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's shared INSTANCE instead of a new factory, since this factory keeps no
    // state.
    return AppSettingsViewModelKeyFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppSettingsViewModel_HiltModules.KeyModule.provide();
  }
}
