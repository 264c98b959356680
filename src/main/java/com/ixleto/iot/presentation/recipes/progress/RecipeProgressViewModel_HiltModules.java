/*
 * Groups two nested holders for RecipeProgressViewModel. KeyModule.provide always returns true,
 * and BindsModule declares binds, which takes the view model as a ViewModel; private constructors
 * stop instantiation.
 */
package com.ixleto.iot.presentation.recipes.progress;

import androidx.lifecycle.ViewModel;

public final class RecipeProgressViewModel_HiltModules {
  private RecipeProgressViewModel_HiltModules() {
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

    public abstract ViewModel binds(RecipeProgressViewModel viewModel);
  }
}
