/*
 * Holds one factory instance in a static field, created when the class is first initialised and
 * shared by every reader.
 */
package app.recipe.preview;

import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class PreviewViewModelFactoryHolder {
    public static final RecipePreviewViewModel_HiltModules_KeyModule_ProvideFactory factory = new RecipePreviewViewModel_HiltModules_KeyModule_ProvideFactory();
}
