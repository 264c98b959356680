/*
 * Function0 that captures the map view model and one state holder and forwards both to one of
 * three map screen handlers: fab content, reset or toggle.
 */
package app.ui.lambdas2;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.MapScreenKt;

import td.Function0;

import z0.c0_2;

public final class MapViewModelAction implements Function0 {
    // selects which call this lambda forwards to
    public final int variant;
    public final MapViewModel viewModel;
    public final c0_2 state;

    /**
     * Unlike most lambdas here, this constructor takes variant as its first parameter.
     */
    public MapViewModelAction(int variant, MapViewModel viewModel, c0_2 state) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.state = state;
    }

    public final Object invoke() {
        // Variant 0 is fab content and 1 is reset; every other value, including negative ones,
        // toggles.
        switch (this.variant) {
            case 0:
                return MapScreenKt.mapScreenFabContent(this.viewModel, this.state);
            case 1:
                return MapScreenKt.handleMapScreenReset(this.viewModel, this.state);
            default:
                return MapScreenKt.handleMapScreenToggle(this.viewModel, this.state);
        }
    }
}
