/*
 * When invoked, navigates from the given screen to the recipe preview destination for a
 * SavedRecipe, returning Unit so it can serve as a no-argument callback.
 */
package app.recipes;

import com.ixleto.iot.presentation.core.DeviceDestinations;
import com.gardaria.core.data.db.entity.SavedRecipe;

import navigation.ScreenNavigator;
import navigation.ScreenState;

import functions.Function0;

public final class SavedRecipePreviewNavigation implements Function0 {
    public final ScreenState screenState;
    public final SavedRecipe recipe;

    public SavedRecipePreviewNavigation(ScreenState screenState, SavedRecipe recipe) {
        this.screenState = screenState;
        this.recipe = recipe;
    }

    @Override
    public final Object invoke() {
        // Uses the same RecipePreview destination as a plain Recipe, keyed by the saved recipe's
        // id read at invoke time.
        DeviceDestinations.RecipePreview preview = new DeviceDestinations.RecipePreview(recipe.getId());
        ScreenNavigator.navigate(screenState, preview);
        return base.Unit.INSTANCE;
    }
}
