package com.gardaria.core.application.map.dynamicRooms;

import inject.ModelLoadRunnable;

import editorholders.MapDynamicRoomsEditorViewModelKeyFactoryHolder;

/**
 * Supplies the constant key-module value as a boxed Boolean.
 */
public final class MapDynamicRoomsEditorViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapDynamicRoomsEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's shared INSTANCE rather than allocating. It holds no state, so one
    // object serves every caller.
    return MapDynamicRoomsEditorViewModelKeyFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapDynamicRoomsEditorViewModel_HiltModules.KeyModule.provide();
  }
}
