/*
 * Binds a boolean and a MapViewModel to one of twelve zero-argument map screen actions chosen at
 * construction. Every target receives the same pair in the same order, so instances differ only by
 * selector.
 */
package app.ui.lambdas2;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.MapScreenKt;

import kotlin.jvm.functions.Function0;

public final class MapScreenLambda0 implements Function0 {
    /**
     * Values 0 through 10 pick matching targets; 11 and every other value, including negatives,
     * reach viewModelActionLambda11 through the default branch.
     */
    public final int selector;
    public final boolean val$enabled;
    public final MapViewModel val$viewModel;

    /**
     * Parameter order is boolean, view model, selector. The boolean is final, so each action sees
     * the value it had at construction.
     */
    public MapScreenLambda0(boolean z, MapViewModel mapViewModel, int i) {
        this.selector = i;
        this.val$enabled = z;
        this.val$viewModel = mapViewModel;
    }

    @Override
    public final java.lang.Object invoke() {
        int i = this.selector;
        boolean z = this.val$enabled;
        MapViewModel mapViewModel = this.val$viewModel;
        switch (i) {
            case 0:
                return MapScreenKt.viewModelActionLambda0(z, mapViewModel);
            case 1:
                return MapScreenKt.viewModelActionLambda1(z, mapViewModel);
            case 2:
                return MapScreenKt.viewModelActionLambda2(z, mapViewModel);
            case 3:
                return MapScreenKt.viewModelActionLambda3(z, mapViewModel);
            case 4:
                return MapScreenKt.viewModelActionLambda4(z, mapViewModel);
            case 5:
                return MapScreenKt.viewModelActionLambda5(z, mapViewModel);
            case 6:
                return MapScreenKt.viewModelActionLambda6(z, mapViewModel);
            case 7:
                return MapScreenKt.viewModelActionLambda7(z, mapViewModel);
            case 8:
                return MapScreenKt.viewModelActionLambda8(z, mapViewModel);
            case 9:
                return MapScreenKt.viewModelActionLambda9(z, mapViewModel);
            case 10:
                return MapScreenKt.viewModelActionLambda10(z, mapViewModel);
            default:
                return MapScreenKt.viewModelActionLambda11(z, mapViewModel);
        }
    }
}
