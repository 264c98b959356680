/*
 * Zero-argument callback bound to one view model. On each call it forwards that view model to one
 * of three presentation functions, chosen by a kind code fixed at construction, and returns that
 * function's result.
 */
package app.recipepreview;

import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel;
import com.ixleto.iot.presentation.device.recipes.preview.RecipePreviewScreenKt;
import com.ixleto.iot.presentation.device.recipes.preview.RecipePreviewWidgetKt;

import td.Function0;

public final class RecipePreviewAction implements Function0 {
    public final int kind;
    public final RecipePreviewViewModel viewModel;

    public RecipePreviewAction(RecipePreviewViewModel recipePreviewViewModel, int kind) {
        this.kind = kind;
        this.viewModel = recipePreviewViewModel;
    }

    @Override // td.Function0
    public final Object invoke() {
        int kind = this.kind;
        RecipePreviewViewModel recipePreviewViewModel = this.viewModel;
        // Kind 0 goes to RecipePreviewScreenKt.c and 1 to RecipePreviewWidgetKt.b. Any other
        // value, including negatives, falls to RecipePreviewWidgetKt.h.
        switch (kind) {
            case 0:
                return RecipePreviewScreenKt.c(recipePreviewViewModel);
            case 1:
                return RecipePreviewWidgetKt.b(recipePreviewViewModel);
            default:
                return RecipePreviewWidgetKt.h(recipePreviewViewModel);
        }
    }
}
