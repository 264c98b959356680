/*
 * Exposes the categories key module's constant true as a Dagger factory, boxing it in get().
 */
package com.ixleto.iot.application.device.recipes.categories;

import dagger.internal.Factory;

public final class CategoriesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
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

  /**
   * Keeping the instance in a nested class defers its creation to the first create() call, and
   * class initialization runs that creation only once even under concurrent calls.
   */
  private static final class InstanceHolder {
    static final CategoriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
