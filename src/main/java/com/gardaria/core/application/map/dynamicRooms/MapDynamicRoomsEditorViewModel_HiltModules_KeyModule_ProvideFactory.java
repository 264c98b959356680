/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. The get method boxes the constant true,
 * and create returns one shared instance that the nested holder builds lazily.
 */
package com.gardaria.core.application.map.dynamicRooms;

import dagger.internal.Factory;

public final class MapDynamicRoomsEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapDynamicRoomsEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapDynamicRoomsEditorViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MapDynamicRoomsEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapDynamicRoomsEditorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
