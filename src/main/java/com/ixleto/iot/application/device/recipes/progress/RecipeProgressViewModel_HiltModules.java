/*
 * Holds two nested classes for RecipeProgressViewModel: BindsModule declares the view model as a
 * plain ViewModel through the abstract binds, and KeyModule.provide always returns true.
 */
package com.ixleto.iot.application.device.recipes.progress;

import androidx.lifecycle.ViewModel;

public final class RecipeProgressViewModel_HiltModules {
  private RecipeProgressViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(RecipeProgressViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
