/*
 * Returns the category recipes key module's constant true as a Dagger factory, boxing it to
 * Boolean on each get().
 */
package com.ixleto.iot.application.device.recipes.category;

import dagger.internal.Factory;

public final class CategoryRecipesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CategoryRecipesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoryRecipesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class defers creating the single instance until create() is first called,
   * relying on JVM class initialization for one-time construction.
   */
  private static final class InstanceHolder {
    static final CategoryRecipesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoryRecipesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
