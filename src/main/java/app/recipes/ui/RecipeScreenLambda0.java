/*
 * Produces a no-argument action that forwards the stored screen state and recipe type to one of
 * three screen action functions. Variant 0 selects categories and 1 selects category recipes. Any
 * other value selects saved recipes.
 */
package app.recipes.ui;

import com.ixleto.iot.presentation.device.recipes.categories.CategoriesScreenKt;
import com.ixleto.iot.presentation.device.recipes.category.CategoryRecipesScreenKt;
import com.ixleto.iot.presentation.device.recipes.saved.SavedRecipesScreenKt;
import com.gardaria.core.data.model.RecipeType;

import screens.ScreenState;

import functions.Function0;

public final class RecipeScreenLambda0 implements Function0 {
    public final int variant;
    public final ScreenState screenState;
    public final RecipeType recipeType;

    public RecipeScreenLambda0(ScreenState screenState, RecipeType recipeType, int variant) {
        this.variant = variant;
        this.screenState = screenState;
        this.recipeType = recipeType;
    }

    @Override
    public final Object invoke() {
        // Only 0 and 1 are matched exactly, so 2, negative values and larger numbers all reach
        // savedRecipesAction.
        switch (this.variant) {
            case 0: {
                return CategoriesScreenKt.categoriesAction(this.screenState, this.recipeType);
            }
            case 1: {
                return CategoryRecipesScreenKt.categoryRecipesAction(this.screenState, this.recipeType);
            }
            default: {
                return SavedRecipesScreenKt.savedRecipesAction(this.screenState, this.recipeType);
            }
        }
    }
}
