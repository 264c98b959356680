/*
 * Exposes RecipeProgressViewModel_HiltModules.KeyModule.provide() through b_2, and get() boxes its
 * result, always true, into a Boolean. create() returns one shared instance, made when the nested
 * InstanceHolder is first used, so repeated calls give the same object.
 */
package com.ixleto.iot.presentation.recipes.progress;

import U6.b_2;

public final class RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory implements b_2 {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return RecipeProgressViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    private static final RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory();

    static RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
