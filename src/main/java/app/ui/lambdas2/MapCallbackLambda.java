/*
 * Holds a map view model and one state object. On each invoke it forwards both, together with the
 * single call-time argument, to one of four map functions, chosen by the kind fixed at
 * construction.
 */
package app.ui.lambdas2;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.MapPointerGesture;
import com.gardaria.core.presentation.map.MapPointerHandler;
import com.gardaria.core.presentation.map.MapScreenKt;

import f0.v_2;

import S0.b_2;

import td.d_2;

import z0.Q0_2;
import z0.c0_2;

public final class MapCallbackLambda implements d_2 {
    // 0 and 1 build list content, 2 and above handle pointer input
    public final int kind;
    public final Q0_2 state;
    public final MapViewModel viewModel;

    /**
     * Apart from the declared type of its state argument, this matches the second constructor,
     * with its parameters in a different order.
     */
    public MapCallbackLambda(int i, MapViewModel mapViewModel, c0_2 state) {
        this.kind = i;
        this.state = state;
        this.viewModel = mapViewModel;
    }

    public MapCallbackLambda(MapViewModel mapViewModel, Q0_2 state, int i) {
        this.kind = i;
        this.viewModel = mapViewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return MapScreenKt.mapListItems(this.state, this.viewModel, (v_2) obj);
            case 1:
                return MapScreenKt.mapListSections(this.state, this.viewModel, (v_2) obj);
            case 2:
                return MapPointerHandler.handlePointer(this.viewModel, this.state, (b_2) obj);
            // Negative kinds also land here, since only 0, 1 and 2 are matched; the argument is
            // cast to b_2 as in case 2, so a value of another type throws ClassCastException.
            default:
                return MapPointerGesture.handleGesture(this.viewModel, this.state, (b_2) obj);
        }
    }
}
