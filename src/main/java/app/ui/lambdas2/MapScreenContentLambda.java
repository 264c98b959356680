/*
 * Function2 that captures two actions, a color scheme, two flags, two state holders and the map
 * view model. When called with a Composer and an Integer, it passes all of them to
 * mapControlsContent, keeping the order in which the constructor received them.
 */
package app.ui.lambdas2;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.drawing.MapColorSchemeImpl;

import td.Function0;
import td.Function2;

import z0.Composer;
import z0.Q0_2;
import z0.c0_2;

public final class MapScreenContentLambda implements Function2 {
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final MapColorSchemeImpl colorScheme;
    public final boolean firstFlag;
    /**
     * Both state fields are declared Q0_2 but filled from c0_2 constructor parameters.
     */
    public final Q0_2 firstState;

    public final MapViewModel viewModel;

    public final Q0_2 secondState;

    public final boolean secondFlag;

    public MapScreenContentLambda(Function0 function0, Function0 function02, MapColorSchemeImpl mapColorSchemeImpl, boolean firstFlag, c0_2 firstState, MapViewModel mapViewModel, c0_2 secondState, boolean secondFlag) {
        this.onFirstAction = function0;
        this.onSecondAction = function02;
        this.colorScheme = mapColorSchemeImpl;
        this.firstFlag = firstFlag;
        this.firstState = firstState;
        this.viewModel = mapViewModel;
        this.secondState = secondState;
        this.secondFlag = secondFlag;
    }

    public final Object invoke(Object p1, Object p2) {
        // The arguments keep constructor order, so reordering the constructor parameters without
        // reordering this call swaps the two actions, the two states or the two flags. p2 is
        // unboxed here.
        return MapScreenKt.mapControlsContent(this.onFirstAction, this.onSecondAction, this.colorScheme, this.firstFlag, this.firstState, this.viewModel, this.secondState, this.secondFlag, (Composer) p1, ((Integer) p2).intValue());
    }
}
