/*
 * Captures the inputs for the saved-recipes screen and exposes them as a two-argument function.
 * invoke receives a Composer and an Integer and forwards them, after the six captured values, to
 * one of two rendering functions in SavedRecipesScreenKt. The variant picks the function: 0 calls
 * renderSavedRecipes, and any other value calls renderSavedRecipesContent. All captured fields are
 * final, so every call reuses the same arguments.
 */
package recipes.saved;

import com.ixleto.iot.application.device.recipes.saved.SavedRecipesViewModel;
import com.ixleto.iot.presentation.device.recipes.saved.SavedRecipesScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.RecipeType;
import com.gardaria.core.data.model.SavedRecipeType;

import o3.H_2;

import td.Function2;

import z0.Composer;

public final class SavedRecipesFunction implements Function2 {
    // selects which call invoke performs
    public final int variant;
    public final H_2 screenState;
    public final SavedRecipeType savedRecipeType;
    public final RecipeType recipeType;
    public final DeviceViewModel deviceViewModel;
    public final SavedRecipesViewModel savedRecipesViewModel;
    public final int changedFlags;

    /**
     * The last two ints are stored in a different order than they are declared: i becomes
     * changedFlags and i2 becomes variant. So new SavedRecipesFunction(..., 5, 1) forwards 5 and
     * selects renderSavedRecipesContent.
     */
    public SavedRecipesFunction(H_2 screenState, SavedRecipeType savedRecipeType, RecipeType recipeType, DeviceViewModel deviceViewModel, SavedRecipesViewModel savedRecipesViewModel, int i, int i2) {
        this.variant = i2;
        this.screenState = screenState;
        this.savedRecipeType = savedRecipeType;
        this.recipeType = recipeType;
        this.deviceViewModel = deviceViewModel;
        this.savedRecipesViewModel = savedRecipesViewModel;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.variant) {
            case 0:
                // p1 must be a non-null Integer. It is unboxed and passed as the final int after
                // the Composer.
                return SavedRecipesScreenKt.renderSavedRecipes(this.screenState, this.savedRecipeType, this.recipeType, this.deviceViewModel, this.savedRecipesViewModel, this.changedFlags, (Composer) p0, ((Integer) p1).intValue());
            default:
                return SavedRecipesScreenKt.renderSavedRecipesContent(this.screenState, this.savedRecipeType, this.recipeType, this.deviceViewModel, this.savedRecipesViewModel, this.changedFlags, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
