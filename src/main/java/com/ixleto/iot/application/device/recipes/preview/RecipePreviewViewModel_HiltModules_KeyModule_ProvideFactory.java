/*
 * Provides the preview key module's constant true through one shared Dagger factory, boxed to
 * Boolean in get().
 */
package com.ixleto.iot.application.device.recipes.preview;

import dagger.internal.Factory;

public final class RecipePreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecipePreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecipePreviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is loaded on the first create() call, so the single instance is built lazily,
   * with JVM class initialization guarding concurrent first calls.
   */
  private static final class InstanceHolder {
    static final RecipePreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecipePreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
