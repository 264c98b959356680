package com.gardaria.core.application.map.dynamicRooms;

import inject.ModelLoadRunnable;

import editorholders.MapDynamicRoomsEditorViewModelFactoryHolder;

/**
 * Supplies MapDynamicRoomsEditorViewModel with no constructor arguments.
 */
public final class MapDynamicRoomsEditorViewModel_Factory implements ModelLoadRunnable<MapDynamicRoomsEditorViewModel> {
  @Override
  public MapDynamicRoomsEditorViewModel get() {
    return newInstance();
  }

  public static MapDynamicRoomsEditorViewModel_Factory create() {
    // Returns the holder's shared INSTANCE instead of a new factory, because this factory keeps no
    // state.
    return MapDynamicRoomsEditorViewModelFactoryHolder.INSTANCE;
  }

  public static MapDynamicRoomsEditorViewModel newInstance() {
    return new MapDynamicRoomsEditorViewModel();
  }
}
