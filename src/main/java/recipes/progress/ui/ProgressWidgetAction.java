/*
 * Captures the arguments of a progress composable so it can be called again later as a
 * two-argument Kotlin function of a Composer and an int. The stored values are passed on
 * unchanged, in the same order, to one of two static widget functions chosen by selector. At each
 * call, only the Composer and the int come from the caller.
 */
package recipes.progress.ui;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressWidgetKt;
import com.gardaria.core.application.device.DeviceViewModel;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProgressWidgetAction implements Function2 {
    // chooses which composable this instance restarts
    public final int selector;
    public final Double progress;
    public final DeviceViewModel deviceViewModel;
    public final int number;
    public final List list;
    public final Function1 callback;
    public final int changed;

    /**
     * The constructor's parameter order differs from the field order: the last int becomes
     * selector and the one before it becomes changed, so callers must pass them in that order.
     */
    public ProgressWidgetAction(Double d, DeviceViewModel deviceViewModel, int i, List list, Function1 function1, int i2, int i3) {
        this.selector = i3;
        this.progress = d;
        this.deviceViewModel = deviceViewModel;
        this.number = i;
        this.list = list;
        this.callback = function1;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Selector 0 calls CircleInRecipeProgressView's helper and any other value calls the
        // full-size one. The second argument must be a boxed Integer or the cast fails.
        switch (this.selector) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return RecipeProgressWidgetKt.CircleInRecipeProgressView$lambda$18(this.progress, this.deviceViewModel, this.number, this.list, this.callback, this.changed, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return RecipeProgressWidgetKt.CircleInRecipeProgressViewFullSize$lambda$6(this.progress, this.deviceViewModel, this.number, this.list, this.callback, this.changed, composer2, intValue2);
        }
    }
}
