/*
 * Wraps two state holders as a no-argument Kotlin function that returns a boxed Boolean, computed
 * by one of two static checks from the progress screen or widget code chosen by selector.
 */
package recipes.progress.ui;

import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressScreenKt;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressWidgetKt;

import kotlin.jvm.functions.Function0;

import z0.Q0_2;
import z0.c0_2;

public final class ProgressBooleanAction implements Function0 {
    // chooses which check this instance evaluates
    public final int selector;
    public final Q0_2 state;
    public final Q0_2 otherState;

    /**
     * The c0_2 arguments are stored in Q0_2 fields, so c0_2 must be assignable to Q0_2; their
     * order is preserved when passed to either check.
     */
    public ProgressBooleanAction(c0_2 firstState, c0_2 secondState, int i) {
        this.selector = i;
        this.state = firstState;
        this.otherState = secondState;
    }

    @Override
    public final Object invoke() {
        boolean z;
        // Selector 0 runs isRecipeSaved; any other value falls through to the widget check.
        switch (this.selector) {
            case 0:
                z = RecipeProgressScreenKt.isRecipeSaved(this.state, this.otherState);
                break;
            default:
                z = RecipeProgressWidgetKt.isRecipeFavourite$lambda$4(this.state, this.otherState);
                break;
        }
        return Boolean.valueOf(z);
    }
}
