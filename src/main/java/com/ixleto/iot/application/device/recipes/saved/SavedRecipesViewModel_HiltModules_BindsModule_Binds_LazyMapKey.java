/*
 * Holds the fully qualified class name of SavedRecipesViewModel in a public, non-final static
 * String.
 */
package com.ixleto.iot.application.device.recipes.saved;

public final class SavedRecipesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.device.recipes.saved.SavedRecipesViewModel";
}
