/*
 * Nested holders for AppSettingsViewModel: BindsModule declares binds, which returns it as
 * ViewModel, and KeyModule.provide returns true.
 */
package com.gardaria.core.application.settings;

import androidx.lifecycle.ViewModel;

public final class AppSettingsViewModel_HiltModules {
  private AppSettingsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AppSettingsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
