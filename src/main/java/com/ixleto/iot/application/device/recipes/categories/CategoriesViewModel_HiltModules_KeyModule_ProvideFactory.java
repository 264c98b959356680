package com.ixleto.iot.application.device.recipes.categories;

import inject.ModelLoadRunnable;

import categoriesmodule.CategoriesFactoryHolder;

/**
 * get() boxes provide(), which always yields true.
 */
public final class CategoriesViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CategoriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared instance held by CategoriesFactoryHolder, not a new object.
    return CategoriesFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoriesViewModel_HiltModules.KeyModule.provide();
  }
}
