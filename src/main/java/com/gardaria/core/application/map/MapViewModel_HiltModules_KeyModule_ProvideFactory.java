package com.gardaria.core.application.map;

import Tc.b_2;

import app.map.actions.LaunchBlock;

/**
 * Supplies the key module's constant, so get() always yields true for MapViewModel.
 */
public final class MapViewModel_HiltModules_KeyModule_ProvideFactory implements b_2 {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return LaunchBlock.INSTANCE;
  }

  public static boolean provide() {
    return MapViewModel_HiltModules.KeyModule.provide();
  }
}
