/*
 * Contains two classes that cannot be instantiated: BindsModule declares RecipePreviewViewModel
 * bound as a ViewModel, and KeyModule's provide method always returns true.
 */
package com.ixleto.iot.application.device.recipes.preview;

import androidx.lifecycle.ViewModel;

public final class RecipePreviewViewModel_HiltModules {
  private RecipePreviewViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(RecipePreviewViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
