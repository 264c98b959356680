/*
 * Holds two classes that cannot be instantiated: BindsModule declares CategoriesViewModel as a
 * ViewModel binding, and KeyModule returns a constant true.
 */
package com.ixleto.iot.application.device.recipes.categories;

import androidx.lifecycle.ViewModel;

public final class CategoriesViewModel_HiltModules {
  private CategoriesViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CategoriesViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
