/*
 * Holds two nested types for CategoriesViewModel, and both constructors are private. BindsModule's
 * abstract binds declares the view model as a ViewModel, and KeyModule.provide always returns
 * true.
 */
package com.ixleto.iot.presentation.recipes.categories;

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
