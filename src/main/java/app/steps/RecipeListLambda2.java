/*
 * Carries a list and an int index into one of two renderers, adding the cast n_2 and the unboxed
 * int from invoke. Kind 0 selects the voice dialog history list, and any other kind selects the
 * ingredients list.
 */
package app.steps;

import com.ixleto.iot.presentation.device.recipes.preview.RecipePreviewWidgetKt;
import com.ixleto.iot.presentation.voice.dialog.DialogHistoryKt;

import java.util.List;

import z0.n_2;

public final class RecipeListLambda2 implements td.f_2 {
    public final int index;
    // Selects the lambda body run by invoke.
    public final int kind;
    public final List items;

    /**
     * The index comes before kind, so new RecipeListLambda2(list, 3, 0) stores index 3 and kind 0.
     */
    public RecipeListLambda2(List list, int i, int i2) {
        this.kind = i2;
        this.items = list;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        n_2 composer = (n_2) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                return DialogHistoryKt.showVoiceDialogHistoryList(this.items, this.index, composer, intValue);
            default:
                return RecipePreviewWidgetKt.renderIngredientsList(this.items, this.index, composer, intValue);
        }
    }
}
