/*
 * Supplies the scaffold content of one of three recipe screens, taking a MutableStateHolder, a
 * Composer and an int flag value. The stored screen state and recipe type go first in each call.
 * Variant 0 selects categories, 1 selects category recipes and any other value selects saved
 * recipes.
 */
package app.recipes.ui;

import com.ixleto.iot.presentation.device.recipes.categories.CategoriesScreenKt;
import com.ixleto.iot.presentation.device.recipes.category.CategoryRecipesScreenKt;
import com.ixleto.iot.presentation.device.recipes.saved.SavedRecipesScreenKt;
import com.gardaria.core.data.model.RecipeType;

import layout.MutableStateHolder;

import screens.ScreenState;

import functions.Function3;

import compose.Composer;

public final class RecipeScreenLambda3 implements Function3 {
    public final int variant;
    public final ScreenState screenState;
    public final RecipeType recipeType;

    public RecipeScreenLambda3(ScreenState screenState, RecipeType recipeType, int variant) {
        this.variant = variant;
        this.screenState = screenState;
        this.recipeType = recipeType;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        int v = this.variant;
        // The three arguments are cast before the switch, so a wrong type or a null third argument
        // throws for every variant, before any screen function is chosen.
        MutableStateHolder mutableStateHolder = (MutableStateHolder)p0;
        Composer composer = (Composer)p1;
        int i = ((Integer)p2).intValue();
        switch (v) {
            case 0: {
                return CategoriesScreenKt.categoriesScaffoldContent(this.screenState, this.recipeType, mutableStateHolder, composer, i);
            }
            case 1: {
                return CategoryRecipesScreenKt.categoryRecipesScaffoldContent(this.screenState, this.recipeType, mutableStateHolder, composer, i);
            }
            // Catches 2 and every other value outside 0 and 1, so an unexpected variant draws the
            // saved recipes scaffold.
            default: {
                return SavedRecipesScreenKt.savedRecipesScaffoldContent(this.screenState, this.recipeType, mutableStateHolder, composer, i);
            }
        }
    }
}
