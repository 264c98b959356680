/*
 * Wraps CategoriesViewModel_HiltModules.KeyModule.provide as a b_2 of Boolean. create returns the
 * same shared instance every time; it is held in InstanceHolder and made when that holder is first
 * touched. get() boxes the result, which is always true.
 */
package com.ixleto.iot.presentation.recipes.categories;

import U6.b_2;

public final class CategoriesViewModel_HiltModules_KeyModule_ProvideFactory implements b_2<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CategoriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoriesViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    private static final CategoriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
