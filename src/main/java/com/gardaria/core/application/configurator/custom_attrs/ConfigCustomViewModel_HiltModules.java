/*
 * Holds the modules for ConfigCustomViewModel: KeyModule returns a constant true, and BindsModule
 * binds its Factory interface, typed as Object, rather than the view model itself.
 */
package com.gardaria.core.application.configurator.custom_attrs;

public final class ConfigCustomViewModel_HiltModules {
  private ConfigCustomViewModel_HiltModules() {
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

    public abstract Object bind(ConfigCustomViewModel.Factory factory);
  }
}
