/*
 * Holds one shared instance of the Hilt key-module factory for RecipeProgressViewModel, created
 * once when the class is initialised.
 */
package recipes.progress;

import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class RecipeProgressModuleKeys {
    public static final RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory keyModuleFactory = new RecipeProgressViewModel_HiltModules_KeyModule_ProvideFactory();
}
