package com.ixleto.iot.application.device.recipes.preview;

import inject.ModelLoadRunnable;

import app.recipe.preview.PreviewViewModelFactoryHolder;

/**
 * get() boxes provide(), which always yields true.
 */
public final class RecipePreviewViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecipePreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared instance held by PreviewViewModelFactoryHolder, not a new object.
    return PreviewViewModelFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecipePreviewViewModel_HiltModules.KeyModule.provide();
  }
}
