/*
 * Supplies MapDynamicRoomsEditorViewModel through Dagger's Factory interface: create returns one
 * shared factory, and every get call builds a fresh view model with no arguments.
 */
package com.gardaria.core.application.map.dynamicRooms;

import dagger.internal.Factory;

public final class MapDynamicRoomsEditorViewModel_Factory implements Factory<MapDynamicRoomsEditorViewModel> {
  @Override
  public MapDynamicRoomsEditorViewModel get() {
    return newInstance();
  }

  public static MapDynamicRoomsEditorViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MapDynamicRoomsEditorViewModel newInstance() {
    return new MapDynamicRoomsEditorViewModel();
  }

  /**
   * The JVM loads this holder only on the first create call, so the shared factory is built lazily
   * and only once.
   */
  private static final class InstanceHolder {
    static final MapDynamicRoomsEditorViewModel_Factory INSTANCE = new MapDynamicRoomsEditorViewModel_Factory();
  }
}
