/*
 * Passes a three-argument call to one of twelve map visibility content functions, adding a stored
 * boolean and MapViewModel in front. The selector fixed at construction chooses the function:
 * values 0 to 10 map one to one, and every other value reaches the twelfth.
 */
package app.ui.lambdas2;

import androidx.compose.runtime.Composer;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.MapScreenKt;

import kotlin.jvm.functions.Function3;

public final class MapScreenLambda3Alt implements Function3 {
    public final int selector;
    public final MapViewModel val$viewModel;
    public final boolean val$descriptionItem;

    /**
     * Only the boolean, view model and selector are stored; data for each call, such as the V.w
     * receiver, arrives through invoke.
     */
    public MapScreenLambda3Alt(boolean descriptionItem, MapViewModel viewModel, int i) {
        this.selector = i;
        this.val$descriptionItem = descriptionItem;
        this.val$viewModel = viewModel;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2, java.lang.Object obj3) {
        int i = this.selector;
        boolean z = this.val$descriptionItem;
        MapViewModel mapViewModel = this.val$viewModel;
        // All three arguments are cast and the Integer unboxed before the switch. A wrong type or
        // a null third argument therefore fails for every selector before any target runs.
        V.w wVar = (V.w) obj;
        Composer composer = (Composer) obj2;
        int intValue = (Integer) obj3;
        // Every branch passes identical arguments in identical order, so adding a target needs
        // only a new case and a matching selector where the instance is built.
        switch (i) {
            case 0:
                return MapScreenKt.visibilityContentLambda0(z, mapViewModel, wVar, composer, intValue);
            case 1:
                return MapScreenKt.visibilityContentLambda1(z, mapViewModel, wVar, composer, intValue);
            case 2:
                return MapScreenKt.visibilityContentLambda2(z, mapViewModel, wVar, composer, intValue);
            case 3:
                return MapScreenKt.visibilityContentLambda3(z, mapViewModel, wVar, composer, intValue);
            case 4:
                return MapScreenKt.visibilityContentLambda4(z, mapViewModel, wVar, composer, intValue);
            case 5:
                return MapScreenKt.visibilityContentLambda5(z, mapViewModel, wVar, composer, intValue);
            case 6:
                return MapScreenKt.visibilityContentLambda6(z, mapViewModel, wVar, composer, intValue);
            case 7:
                return MapScreenKt.visibilityContentLambda7(z, mapViewModel, wVar, composer, intValue);
            case 8:
                return MapScreenKt.visibilityContentLambda8(z, mapViewModel, wVar, composer, intValue);
            case 9:
                return MapScreenKt.visibilityContentLambda9(z, mapViewModel, wVar, composer, intValue);
            case 10:
                return MapScreenKt.visibilityContentLambda10(z, mapViewModel, wVar, composer, intValue);
            default:
                return MapScreenKt.visibilityContentLambda11(z, mapViewModel, wVar, composer, intValue);
        }
    }
}
