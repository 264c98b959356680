/*
 * Pairs BindsModule, which maps AppWidgetSetupViewModel into the ViewModel bindings, with
 * KeyModule, whose provide() returns true. Both LazyMapKey classes name AppWidgetSetupViewModel
 * for these entries.
 */
package com.ixleto.iot.application.appwidget;

import androidx.lifecycle.ViewModel;

public final class AppWidgetSetupViewModel_HiltModules {
  private AppWidgetSetupViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes AppWidgetSetupViewModel under the plain ViewModel type.
     */
    public abstract ViewModel binds(AppWidgetSetupViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
