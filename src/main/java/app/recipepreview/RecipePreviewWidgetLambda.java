/*
 * Composable callback that captures a view model, a list and an index. When invoked with a
 * Composer and a boxed Integer, it forwards all five values to RecipePreviewWidgetKt.i for kind 0,
 * or to RecipePreviewWidgetKt.e for any other kind.
 */
package app.recipepreview;

import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel;
import com.ixleto.iot.presentation.device.recipes.preview.RecipePreviewWidgetKt;

import java.util.List;

import td.Function2;

import z0.Composer;

public final class RecipePreviewWidgetLambda implements Function2 {
    public final int kind;
    public final List items;
    public final int index;
    public final RecipePreviewViewModel viewModel;

    public RecipePreviewWidgetLambda(RecipePreviewViewModel recipePreviewViewModel, List list, int index, int kind) {
        this.kind = kind;
        this.viewModel = recipePreviewViewModel;
        this.items = list;
        this.index = index;
    }

    @Override // td.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        // The second argument must be a non-null Integer, because unboxing a null throws
        // NullPointerException.
        int intValue = ((Integer) obj2).intValue();
        switch (kind) {
            case 0:
                return RecipePreviewWidgetKt.i(this.viewModel, this.items, this.index, composer, intValue);
            default:
                return RecipePreviewWidgetKt.e(this.viewModel, this.items, this.index, composer, intValue);
        }
    }
}
