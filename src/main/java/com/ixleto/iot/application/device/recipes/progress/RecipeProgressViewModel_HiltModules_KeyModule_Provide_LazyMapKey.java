/*
 * Holds the fully qualified class name of RecipeProgressViewModel in a public, non-final static
 * String, the same value as the Binds key.
 */
package com.ixleto.iot.application.device.recipes.progress;

public final class RecipeProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel";
}
