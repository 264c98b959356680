/*
 * Groups two nested holders for the editor view model: BindsModule declares binds, which types the
 * view model as ViewModel, and KeyModule.provide returns the constant true.
 */
package com.gardaria.core.application.map.dynamicRooms;

import androidx.lifecycle.ViewModel;

public final class MapDynamicRoomsEditorViewModel_HiltModules {
  private MapDynamicRoomsEditorViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MapDynamicRoomsEditorViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
