package com.ixleto.iot.application.device.recipes.saved;

import inject.ModelLoadRunnable;

import app.coroutines3.SavedRecipesKeyModuleFactoryHolder;

public final class SavedRecipesViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the shared INSTANCE instead of allocating; get() always yields Boolean.TRUE through
   * KeyModule.
   */
  public static SavedRecipesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return SavedRecipesKeyModuleFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return SavedRecipesViewModel_HiltModules.KeyModule.provide();
  }
}
