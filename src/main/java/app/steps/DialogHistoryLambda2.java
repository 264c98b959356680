/*
 * Carries one boolean into one of three icon renderers picked by kind, passing it first. After it
 * come the invoke arguments, cast to n_2 and unboxed to int.
 */
package app.steps;

import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.ixleto.iot.presentation.voice.dialog.DialogHistoryKt;

import z0.n_2;

public final class DialogHistoryLambda2 implements td.f_2 {
    // Selects the lambda body run by invoke.
    public final int kind;
    public final boolean enabled;

    public DialogHistoryLambda2(boolean z, int i) {
        this.kind = i;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        n_2 composer = (n_2) obj;
        int intValue = ((Integer) obj2).intValue();
        boolean z = this.enabled;
        switch (i) {
            case 0:
                return DialogHistoryKt.showMessageRequestIcon(z, composer, intValue);
            case 1:
                return RecipesWidgetKt.recipeFavoriteIcon(z, composer, intValue);
            // Kind 2, and every other value outside 0 and 1, selects the saved recipe favourite
            // icon.
            default:
                return RecipesWidgetKt.savedRecipeFavoriteIcon(z, composer, intValue);
        }
    }
}
