/*
 * Wraps two classes with private constructors: BindsModule maps CategoryRecipesViewModel to the
 * ViewModel type through an abstract binds method, and KeyModule supplies a constant true.
 */
package com.ixleto.iot.application.device.recipes.category;

import androidx.lifecycle.ViewModel;

public final class CategoryRecipesViewModel_HiltModules {
  private CategoryRecipesViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CategoryRecipesViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
