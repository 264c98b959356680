/*
 * Holds all the values of a map overlay call so it can be run later with just a Composer and an
 * Integer. All three branches pass the same nine stored values in the same order, followed by the
 * Composer and the Integer. They differ only in which of three map screen functions receives them.
 */
package app.ui.lambdas2;

import androidx.compose.runtime.Composer;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.data.model.MapConfig;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.MapUiState;
import com.gardaria.core.presentation.map.drawing.ImageBitmapElement;

import java.util.Set;

import kotlin.jvm.functions.Function2;

public final class MapOverlayLambda2 implements Function2 {
    public final int selector;
    public final MapViewModel val$viewModel;
    public final MapUiState val$uiState;
    public final MapConfig val$config;
    public final Set value;
    public final ImageBitmapElement phrases;
    public final Long modifier;
    public final boolean val$enabled;
    public final boolean val$showLabels;
    public final int val$stateHolder;

    /**
     * This constructor always sets selector 0; its final int is stored as val$stateHolder, not as
     * a selector.
     */
    public MapOverlayLambda2(MapViewModel mapViewModel, MapUiState mapUiState, MapConfig mapConfig, boolean enabled, boolean showLabels, ImageBitmapElement phrases, Set value, Long modifier, int i) {
        this.selector = 0;
        this.val$viewModel = mapViewModel;
        this.val$uiState = mapUiState;
        this.val$config = mapConfig;
        this.val$enabled = enabled;
        this.val$showLabels = showLabels;
        this.phrases = phrases;
        this.value = value;
        this.modifier = modifier;
        this.val$stateHolder = i;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        Composer composer;
        int i = this.selector;
        switch (i) {
            case 0:
                composer = (Composer) obj;
                return MapScreenKt.mapOverlayRestartLambda0(val$viewModel, val$uiState, val$config, val$enabled, val$showLabels, phrases, value, modifier, val$stateHolder, composer, (Integer) obj2);

            case 1:
                composer = (Composer) obj;
                return MapScreenKt.mapOverlayRestartLambda1(val$viewModel, val$uiState, val$config, val$enabled, val$showLabels, phrases, value, modifier, val$stateHolder, composer, (Integer) obj2);

            default:
                composer = (Composer) obj;
                return MapScreenKt.mapOverlayRestartLambda2(val$viewModel, val$uiState, val$config, val$enabled, val$showLabels, phrases, value, modifier, val$stateHolder, composer, (Integer) obj2);

        }
    }

    /**
     * Here the selector is the last parameter, and the boolean enabled comes before config, the
     * reverse of the first constructor's order. Values 2 and up, and negatives, reach the third
     * target.
     */
    public MapOverlayLambda2(MapViewModel mapViewModel, MapUiState mapUiState, boolean enabled, MapConfig config, boolean showLabels, ImageBitmapElement phrases, Set value, Long id, int i, int selector) {
        this.selector = selector;
        this.val$viewModel = mapViewModel;
        this.val$uiState = mapUiState;
        this.val$enabled = enabled;
        this.val$config = config;
        this.val$showLabels = showLabels;
        this.phrases = phrases;
        this.value = value;
        this.modifier = id;
        this.val$stateHolder = i;
    }
}
