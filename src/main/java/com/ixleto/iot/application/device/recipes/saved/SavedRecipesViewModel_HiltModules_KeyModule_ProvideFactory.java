/*
 * Exposes KeyModule.provide through Dagger's Factory interface, so get() boxes a value that is
 * always true.
 */
package com.ixleto.iot.application.device.recipes.saved;

import dagger.internal.Factory;

public final class SavedRecipesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SavedRecipesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SavedRecipesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder loads only when create() first reads INSTANCE, so Java class initialization builds
   * the single factory lazily and thread-safely.
   */
  private static final class InstanceHolder {
    static final SavedRecipesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SavedRecipesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
