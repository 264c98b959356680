/*
 * Captures a map view model, a config, a UI state, two flags, a bitmap element and an int. On each
 * two-argument invoke it forwards all of them, plus the call-time pair, to one of six map layer
 * functions picked by kind. Every branch passes the same arguments in the same order, so only the
 * target function differs. The first call-time argument must be an n_2 and the second a non-null
 * Integer, which each branch unboxes.
 */
package app.ui.lambdas2;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.data.model.MapConfig;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.MapUiState;
import com.gardaria.core.presentation.map.drawing.ImageBitmapElement;

import td.f_2;

import z0.n_2;

public final class MapContentLambda3 implements f_2 {
    // selects which map layer composable is invoked
    public final int kind;
    public final MapViewModel viewModel;
    public final MapConfig config;
    public final MapUiState uiState;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    public final ImageBitmapElement element;
    /**
     * Passed unchanged to every layer function ahead of the call-time int; the two are separate
     * values and are never combined here.
     */
    public final int changed;

    /**
     * Always sets kind 2, so objects built this way invoke mapLayerObjects whatever else they
     * hold.
     */
    public MapContentLambda3(MapViewModel mapViewModel, MapConfig config, MapUiState mapUiState, boolean primaryFlag, boolean secondaryFlag, ImageBitmapElement element, int changed) {
        this.kind = 2;
        this.viewModel = mapViewModel;
        this.config = config;
        this.uiState = mapUiState;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.element = element;
        this.changed = changed;
    }

    /**
     * Takes kind from the last parameter and the stored int from the one before it; the order also
     * differs from the first constructor, with uiState and the first flag coming ahead of config.
     */
    public MapContentLambda3(MapViewModel mapViewModel, MapUiState mapUiState, boolean z, MapConfig config, boolean z2, ImageBitmapElement element, int i, int i2) {
        this.kind = i2;
        this.viewModel = mapViewModel;
        this.uiState = mapUiState;
        this.primaryFlag = z;
        this.config = config;
        this.secondaryFlag = z2;
        this.element = element;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                n_2 baseComposer = (n_2) obj;
                // Unboxing throws NullPointerException if obj2 is null and ClassCastException if
                // it is not an Integer; each later branch behaves the same way.
                int baseChanged = ((Integer) obj2).intValue();
                return MapScreenKt.mapLayerBase(this.viewModel, this.config, this.uiState, this.primaryFlag, this.secondaryFlag, this.element, this.changed, baseComposer, baseChanged);
            case 1:
                n_2 roomsComposer = (n_2) obj;
                int roomsChanged = ((Integer) obj2).intValue();
                return MapScreenKt.mapLayerRooms(this.viewModel, this.config, this.uiState, this.primaryFlag, this.secondaryFlag, this.element, this.changed, roomsComposer, roomsChanged);
            case 2:
                n_2 objectsComposer = (n_2) obj;
                int objectsChanged = ((Integer) obj2).intValue();
                return MapScreenKt.mapLayerObjects(this.viewModel, this.config, this.uiState, this.primaryFlag, this.secondaryFlag, this.element, this.changed, objectsComposer, objectsChanged);
            case 3:
                n_2 devicesComposer = (n_2) obj;
                int devicesChanged = ((Integer) obj2).intValue();
                return MapScreenKt.mapLayerDevices(this.viewModel, this.config, this.uiState, this.primaryFlag, this.secondaryFlag, this.element, this.changed, devicesComposer, devicesChanged);
            case 4:
                n_2 labelsComposer = (n_2) obj;
                int labelsChanged = ((Integer) obj2).intValue();
                return MapScreenKt.mapLayerLabels(this.viewModel, this.config, this.uiState, this.primaryFlag, this.secondaryFlag, this.element, this.changed, labelsComposer, labelsChanged);
            // Any kind outside 0 to 4, negatives included, reaches mapLayerOverlay.
            default:
                n_2 overlayComposer = (n_2) obj;
                int overlayChanged = ((Integer) obj2).intValue();
                return MapScreenKt.mapLayerOverlay(this.viewModel, this.config, this.uiState, this.primaryFlag, this.secondaryFlag, this.element, this.changed, overlayComposer, overlayChanged);
        }
    }
}
