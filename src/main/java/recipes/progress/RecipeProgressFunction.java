/*
 * Turns a RecipeProgressViewModel into a one-argument function. Variant 0 treats the argument as a
 * String for handleText, and every other variant treats it as a Recipe for handleRecipe, returning
 * that call's result.
 */
package recipes.progress;

import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel;
import com.gardaria.core.data.model.Recipe;

import td.Function1;

public final class RecipeProgressFunction implements Function1 {
    public final RecipeProgressViewModel viewModel;
    // selects which call invoke performs
    public final int variant;

    public RecipeProgressFunction(RecipeProgressViewModel recipeProgressViewModel, int i) {
        this.variant = i;
        this.viewModel = recipeProgressViewModel;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.variant) {
            case 0:
                return RecipeProgressViewModel.handleText(this.viewModel, (String) p0);
            default:
                // A String passed with a non-zero variant fails this cast with ClassCastException,
                // so callers must pair the variant with the argument type.
                return RecipeProgressViewModel.handleRecipe(this.viewModel, (Recipe) p0);
        }
    }
}
