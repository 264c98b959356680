/*
 * Holds two nested classes for SavedRecipesViewModel: BindsModule declares the view model as a
 * plain ViewModel through the abstract binds, and KeyModule.provide always returns true.
 */
package com.ixleto.iot.application.device.recipes.saved;

import androidx.lifecycle.ViewModel;

public final class SavedRecipesViewModel_HiltModules {
  private SavedRecipesViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SavedRecipesViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
