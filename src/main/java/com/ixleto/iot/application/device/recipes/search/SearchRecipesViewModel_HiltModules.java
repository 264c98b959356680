/*
 * Holds two nested classes for SearchRecipesViewModel: BindsModule declares the view model as a
 * plain ViewModel through the abstract binds, and KeyModule.provide always returns true.
 */
package com.ixleto.iot.application.device.recipes.search;

import androidx.lifecycle.ViewModel;

public final class SearchRecipesViewModel_HiltModules {
  private SearchRecipesViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SearchRecipesViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
