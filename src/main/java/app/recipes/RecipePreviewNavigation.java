/*
 * When invoked, navigates from the given screen to the preview destination of one Recipe,
 * returning Unit so it fits a no-argument click callback.
 */
package app.recipes;

import com.ixleto.iot.presentation.core.DeviceDestinations;
import com.gardaria.core.data.model.Recipe;

import navigation.ScreenNavigator;
import navigation.ScreenState;

import functions.Function0;

public final class RecipePreviewNavigation implements Function0 {
    public final ScreenState screenState;
    public final Recipe recipe;

    public RecipePreviewNavigation(ScreenState screenState, Recipe recipe) {
        this.screenState = screenState;
        this.recipe = recipe;
    }

    @Override
    public final Object invoke() {
        // Only the recipe's id is passed on, and it is read at invoke time rather than at
        // construction.
        DeviceDestinations.RecipePreview preview = new DeviceDestinations.RecipePreview(recipe.getId());
        ScreenNavigator.navigate(screenState, preview);
        return base.Unit.INSTANCE;
    }
}
