package com.gardaria.core.application.map.settings;

import inject.ModelLoadRunnable;

import mapsettingsholders.MapSettingsViewModelKeyFactoryHolder;

public final class MapSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's shared INSTANCE instead of a new factory, since this factory keeps no
    // state.
    return MapSettingsViewModelKeyFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapSettingsViewModel_HiltModules.KeyModule.provide();
  }
}
