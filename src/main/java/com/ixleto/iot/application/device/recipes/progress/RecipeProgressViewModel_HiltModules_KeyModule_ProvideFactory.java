package com.ixleto.iot.application.device.recipes.progress;

import inject.ModelLoadRunnable;

import recipes.progress.RecipeProgressModuleKeys;

public final class RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the shared INSTANCE instead of allocating; get() always yields Boolean.TRUE through
   * KeyModule.
   */
  public static RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return RecipeProgressModuleKeys.INSTANCE;
  }

  public static boolean provide() {
    return RecipeProgressViewModel_HiltModules.KeyModule.provide();
  }
}
