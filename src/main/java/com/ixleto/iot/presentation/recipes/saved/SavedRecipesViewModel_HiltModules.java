/*
 * Groups two nested holders for SavedRecipesViewModel. KeyModule.provide always returns true, and
 * BindsModule declares binds, taking the view model as a ViewModel; private constructors stop
 * instantiation.
 */
package com.ixleto.iot.presentation.recipes.saved;

import androidx.lifecycle.ViewModel;

public final class SavedRecipesViewModel_HiltModules {
  private SavedRecipesViewModel_HiltModules() {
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

    public abstract ViewModel binds(SavedRecipesViewModel viewModel);
  }
}
