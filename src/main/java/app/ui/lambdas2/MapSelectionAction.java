/*
 * Function0 that captures a selection flag, a boxed map id and the map view model, and hands all
 * three to either the delete-chosen-map call or the set-current-map call, chosen by variant.
 */
package app.ui.lambdas2;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.MapScreenKt;

import td.Function0;

public final class MapSelectionAction implements Function0 {
    // selects which call this lambda forwards to
    public final int variant;
    public final boolean selected;
    public final Long mapId;
    public final MapViewModel viewModel;

    public MapSelectionAction(boolean selected, Long mapId, MapViewModel viewModel, int variant) {
        this.variant = variant;
        this.selected = selected;
        this.mapId = mapId;
        this.viewModel = viewModel;
    }

    public final Object invoke() {
        // Variant 0 deletes and any other value sets the current map. Both get the same three
        // values, and a null mapId is passed on as it was captured.
        switch (this.variant) {
            case 0:
                return MapScreenKt.DeleteChosenMapFabContent(this.selected, this.mapId, this.viewModel);
            default:
                return MapScreenKt.setCurrentMapFabItem(this.selected, this.mapId, this.viewModel);
        }
    }
}
