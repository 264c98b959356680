/*
 * Holds one shared factory instance, created eagerly in a static final field, so callers reuse it
 * instead of building their own.
 */
package app.category.di;

import com.ixleto.iot.application.device.recipes.category.CategoryRecipesViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class CategoryRecipesFactoryHolder {

    public static final CategoryRecipesViewModel_HiltModules_KeyModule_ProvideFactory provideFactory = new CategoryRecipesViewModel_HiltModules_KeyModule_ProvideFactory();
}
