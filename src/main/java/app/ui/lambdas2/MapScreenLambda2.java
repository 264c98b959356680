/*
 * Holds the values for two map content functions and, when called with two arguments, passes them
 * on with a Composer and an int. Selector 0 calls the first function and any other value the
 * second; both get the same eight stored values.
 */
package app.ui.lambdas2;

import androidx.compose.runtime.Composer;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.data.model.MapConfig;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.MapUiState;

import kotlin.jvm.functions.Function2;

public final class MapScreenLambda2 implements Function2 {
    public final int selector;
    public final MapUiState val$uiState;
    public final MapViewModel val$viewModel;
    public final Long flags;
    public final MapConfig val$config;
    public final Long modifier;
    public final boolean val$enabled;
    public final boolean val$showLabels;
    public final int val$stateHolder;

    /**
     * The last two ints are stateHolder, then selector. The two Long values are stored as
     * modifier, then flags, and passed in that order.
     */
    public MapScreenLambda2(MapViewModel mapViewModel, MapUiState mapUiState, MapConfig mapConfig, boolean enabled, boolean showLabels, Long modifier, Long flags, int stateHolder, int i) {
        this.selector = i;
        this.val$viewModel = mapViewModel;
        this.val$uiState = mapUiState;
        this.val$config = mapConfig;
        this.val$enabled = enabled;
        this.val$showLabels = showLabels;
        this.modifier = modifier;
        this.flags = flags;
        this.val$stateHolder = stateHolder;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        switch (selector) {
            case 0:
                Composer composer = (Composer) obj;
                // Unboxing obj2 throws NullPointerException on null, so callers must pass a
                // non-null Integer.
                int intValue = (Integer) obj2;
                return MapScreenKt.mapContentRestartLambda0(val$viewModel, val$uiState, val$config, val$enabled, val$showLabels, modifier, flags, val$stateHolder, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return MapScreenKt.mapContentRestartLambda1(val$viewModel, val$uiState, val$config, val$enabled, val$showLabels, modifier, flags, val$stateHolder, composer2, intValue2);
        }
    }

}
