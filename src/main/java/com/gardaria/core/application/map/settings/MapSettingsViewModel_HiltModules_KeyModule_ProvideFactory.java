/*
 * Exposes the map settings KeyModule.provide value as a Dagger Factory of Boolean. The create
 * method hands out one shared instance that is initialized lazily.
 */
package com.gardaria.core.application.map.settings;

import dagger.internal.Factory;

public final class MapSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true into a Boolean on every call.
    return provide();
  }

  public static MapSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MapSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
