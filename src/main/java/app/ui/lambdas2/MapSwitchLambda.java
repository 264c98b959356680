/*
 * Stores a map view model, an s_2 value and two ints. On invoke it forwards them, with the
 * call-time arguments, to one of two map switch functions chosen by kind.
 */
package app.ui.lambdas2;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.MapScreenKt;

import M0.s_2;

import td.f_2;

import z0.n_2;

public final class MapSwitchLambda implements f_2 {
    // selects which of the two switch composables is invoked
    public final int kind;
    public final int changed;
    public final MapViewModel viewModel;
    public final s_2 scope;
    public final int defaults;

    /**
     * Parameter order differs from use: i becomes changed, i2 becomes defaults, and the last
     * parameter i3 becomes the kind.
     */
    public MapSwitchLambda(MapViewModel mapViewModel, s_2 scope, int i, int i2, int i3) {
        this.kind = i3;
        this.viewModel = mapViewModel;
        this.scope = scope;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                n_2 contentComposer = (n_2) obj;
                int contentChanged = ((Integer) obj2).intValue();
                return MapScreenKt.mapSwitchContent(this.viewModel, this.scope, this.changed, this.defaults, contentComposer, contentChanged);
            // Any kind other than 0, negatives included, calls mapSwitchItem.
            default:
                n_2 itemComposer = (n_2) obj;
                int itemChanged = ((Integer) obj2).intValue();
                return MapScreenKt.mapSwitchItem(this.viewModel, this.scope, this.changed, this.defaults, itemComposer, itemChanged);
        }
    }
}
