/*
 * Binds a MapViewModel to one of four zero-argument actions chosen by selector.
 */
package app.ui.lambdas2;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.MapScreenKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MapDragLambda0 implements Function0 {
    public final int selector;
    public final MapViewModel val$viewModel;

    public MapDragLambda0(MapViewModel mapViewModel, int i) {
        this.selector = i;
        this.val$viewModel = mapViewModel;
    }

    @Override
    public final java.lang.Object invoke() {
        int i = this.selector;
        MapViewModel mapViewModel = this.val$viewModel;
        switch (i) {
            case 0:
                return MapScreenKt.viewModelLambda(mapViewModel);
            case 1:
                return MapViewModel.getImageLoader2(mapViewModel);
            // Selector 2 and every value other than 0 and 1 have the same effect: actionDragEnd
            // runs and Unit is returned.
            case 2:
                mapViewModel.actionDragEnd();
                return Unit.INSTANCE;
            default:
                mapViewModel.actionDragEnd();
                return Unit.INSTANCE;
        }
    }
}
