/*
 * Holds the two modules that register ConfiguratorViewModel: KeyModule returns a constant true,
 * and BindsModule exposes the view model under its ViewModel supertype.
 */
package com.gardaria.core.application.configurator;

import androidx.lifecycle.ViewModel;

public final class ConfiguratorViewModel_HiltModules {
  private ConfiguratorViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ConfiguratorViewModel vm);
  }
}
