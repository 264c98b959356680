/*
 * Holds two view models and three callbacks of a recipe progress composable so it can be called
 * again as a two-argument Kotlin function of a Composer and an int. invoke unboxes those two
 * arguments and passes them, after the captured values in field order, to one of three static
 * widget functions picked by selector. Each instance is fixed at construction and keeps no state
 * between calls.
 */
package recipes.progress.ui;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressWidgetKt;
import com.gardaria.core.application.device.DeviceViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProgressWidgetAction2 implements Function2 {
    // chooses which composable this instance restarts
    public final int selector;
    public final RecipeProgressViewModel recipeViewModel;
    public final DeviceViewModel deviceViewModel;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final int changed;

    /**
     * The last constructor int is the selector and the one before it is stored as changed;
     * swapping them would route the call by the changed value and forward the selector as changed.
     */
    public ProgressWidgetAction2(RecipeProgressViewModel recipeProgressViewModel, DeviceViewModel deviceViewModel, Function0 function0, Function0 function02, Function0 function03, int i, int i2) {
        this.selector = i2;
        this.recipeViewModel = recipeProgressViewModel;
        this.deviceViewModel = deviceViewModel;
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Selectors 0 and 1 pick the full-size screen and the view; any other value, such as 2,
        // falls through to RecipeProgressWidget. The three callbacks keep the same positions in
        // every branch.
        switch (this.selector) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return RecipeProgressWidgetKt.RecipeProgressScreenFullSize$lambda$1(this.recipeViewModel, this.deviceViewModel, this.firstAction, this.secondAction, this.thirdAction, this.changed, composer, intValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return RecipeProgressWidgetKt.RecipeProgressView$lambda$16(this.recipeViewModel, this.deviceViewModel, this.firstAction, this.secondAction, this.thirdAction, this.changed, composer2, intValue2);
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                return RecipeProgressWidgetKt.RecipeProgressWidget$lambda$6(this.recipeViewModel, this.deviceViewModel, this.firstAction, this.secondAction, this.thirdAction, this.changed, composer3, intValue3);
        }
    }
}
