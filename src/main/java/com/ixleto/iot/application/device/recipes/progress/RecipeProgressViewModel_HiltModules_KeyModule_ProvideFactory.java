/*
 * Exposes KeyModule.provide through Dagger's Factory interface, so get() boxes a value that is
 * always true.
 */
package com.ixleto.iot.application.device.recipes.progress;

import dagger.internal.Factory;

public final class RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecipeProgressViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder loads only when create() first reads INSTANCE, so Java class initialization builds
   * the single factory lazily and thread-safely.
   */
  private static final class InstanceHolder {
    static final RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
