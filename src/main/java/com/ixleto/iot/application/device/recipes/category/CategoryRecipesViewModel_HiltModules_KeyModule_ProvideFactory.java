package com.ixleto.iot.application.device.recipes.category;

import inject.ModelLoadRunnable;

import app.category.di.CategoryRecipesFactoryHolder;

/**
 * get() boxes provide(), which always yields true.
 */
public final class CategoryRecipesViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CategoryRecipesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared instance held by CategoryRecipesFactoryHolder, not a new object.
    return CategoryRecipesFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoryRecipesViewModel_HiltModules.KeyModule.provide();
  }
}
