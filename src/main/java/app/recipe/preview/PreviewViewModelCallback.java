/*
 * Adapts a RecipePreviewViewModel to a one-argument Kotlin function: invoke casts its argument to
 * the type the selector expects and passes it, with the stored view model, to one of two static
 * helpers on RecipePreviewViewModel.
 */
package app.recipe.preview;

import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PreviewViewModelCallback implements Function1 {
    // chooses which view-model callback this instance forwards to
    public final int selector;
    public final RecipePreviewViewModel viewModel;

    public PreviewViewModelCallback(RecipePreviewViewModel recipePreviewViewModel, int i) {
        this.selector = i;
        this.viewModel = recipePreviewViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.selector;
        RecipePreviewViewModel viewModel = this.viewModel;
        // Selector 0 expects a List, and any other value (not only 1) expects a String, so an
        // argument of the wrong type fails with ClassCastException.
        switch (i) {
            case 0:
                return RecipePreviewViewModel.filterSavedRecipesByDevice$lambda_1(viewModel, (List) obj);
            default:
                return RecipePreviewViewModel.findRecipeRepoResult$lambda_10(viewModel, (String) obj);
        }
    }
}
