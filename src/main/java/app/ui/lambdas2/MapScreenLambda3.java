/*
 * Passes a three-argument call, whose first argument is a V.w, to one of two animated map content
 * functions, together with a stored boolean, Long and MapViewModel. Selector 0 picks the first
 * function; any other value picks the second.
 */
package app.ui.lambdas2;

import androidx.compose.runtime.Composer;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.MapScreenKt;

import kotlin.jvm.functions.Function3;

public final class MapScreenLambda3 implements Function3 {
    public final int selector;
    public final MapViewModel val$viewModel;
    public final Long val$axisColor;
    public final boolean val$descriptionItem;

    /**
     * The constructor takes boolean, Long, view model, then selector. The stored values reach the
     * targets in that same order, ahead of the three call arguments.
     */
    public MapScreenLambda3(boolean descriptionItem, Long axisColor, MapViewModel viewModel, int i) {
        this.selector = i;
        this.val$descriptionItem = descriptionItem;
        this.val$axisColor = axisColor;
        this.val$viewModel = viewModel;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2, java.lang.Object obj3) {
        switch (this.selector) {
            case 0:
                V.w wVar = (V.w) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                return MapScreenKt.animatedContentLambda0(this.val$descriptionItem, this.val$axisColor, this.val$viewModel, wVar, composer, intValue);
            default:
                V.w wVar2 = (V.w) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                return MapScreenKt.animatedContentLambda1(this.val$descriptionItem, this.val$axisColor, this.val$viewModel, wVar2, composer2, intValue2);
        }
    }
}
