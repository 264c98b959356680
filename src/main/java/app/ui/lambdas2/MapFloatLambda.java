/*
 * Function3 that captures a scale, a map view model and a state holder, and passes them together
 * with the x argument, a Composer and an unboxed int to mapScaleControl.
 */
package app.ui.lambdas2;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.MapScreenKt;

import d0.x;

import td.Function3;

import z0.Composer;
import z0.Q0_2;
import z0.c0_2;

public final class MapFloatLambda implements Function3 {
    public final float scale;
    public final MapViewModel viewModel;
    public final Q0_2 state;

    public MapFloatLambda(float scale, MapViewModel mapViewModel, c0_2 state) {
        this.scale = scale;
        this.viewModel = mapViewModel;
        this.state = state;
    }

    public final Object invoke(Object p1, Object p2, Object p3) {
        // p3 is unboxed with intValue, so a null Integer throws NullPointerException before
        // mapScaleControl runs.
        return MapScreenKt.mapScaleControl(this.scale, this.viewModel, this.state, (x) p1, (Composer) p2, ((Integer) p3).intValue());
    }
}
