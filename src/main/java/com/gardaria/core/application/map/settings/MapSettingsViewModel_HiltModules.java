/*
 * Nested holders for the map settings view model: BindsModule declares binds, which types it as
 * ViewModel, and KeyModule.provide returns true.
 */
package com.gardaria.core.application.map.settings;

import androidx.lifecycle.ViewModel;

public final class MapSettingsViewModel_HiltModules {
  private MapSettingsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MapSettingsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
