/*
 * Binds a RecipeProgressViewModel into a no-argument Kotlin function whose invoke passes it to one
 * of two static functions of the progress screen and returns their result unchanged.
 */
package recipes.progress.ui;

import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressScreenKt;

import kotlin.jvm.functions.Function0;

public final class ProgressScreenAction implements Function0 {
    // chooses which screen action this instance runs
    public final int selector;
    public final RecipeProgressViewModel viewModel;

    public ProgressScreenAction(RecipeProgressViewModel recipeProgressViewModel, int i) {
        this.selector = i;
        this.viewModel = recipeProgressViewModel;
    }

    @Override
    public final Object invoke() {
        // Selector 0 picks the lambda helper, and any other value (not only 1) picks
        // onRecipeProgressAction.
        switch (this.selector) {
            case 0:
                return RecipeProgressScreenKt.RecipeProgressScreen$lambda$9$lambda$3(this.viewModel);
            default:
                return RecipeProgressScreenKt.onRecipeProgressAction(this.viewModel);
        }
    }
}
