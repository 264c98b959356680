package com.ixleto.iot.application.device.recipes.search;

import inject.ModelLoadRunnable;

import searchrecipes.SearchRecipesKeyModuleFactoryHolder;

public final class SearchRecipesViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SearchRecipesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared INSTANCE instead of allocating; get() always yields Boolean.TRUE through
    // KeyModule.
    return SearchRecipesKeyModuleFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return SearchRecipesViewModel_HiltModules.KeyModule.provide();
  }
}
