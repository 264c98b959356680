/*
 * Function2 with two constructors. Each one fixes the variant and fills the same fields with
 * different kinds of data. The first captures a MapViewModel and a second action for the map
 * canvas. The second captures a Set and a boxed map id for the map preview. invoke casts the
 * shared fields back according to the variant and adds the Composer and the unboxed int from the
 * call arguments.
 */
package app.ui.lambdas2;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.data.model.MapConfig;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.MapUiState;
import com.gardaria.core.presentation.map.drawing.ImageBitmapElement;

import java.util.Set;

import td.Function0;
import td.Function2;

import z0.Composer;

public final class MapContentLambda implements Function2 {
    // selects which call this lambda forwards to
    public final int variant;
    /**
     * Holds the MapViewModel for variant 0 and the Set for variant 1, so the cast in invoke
     * depends on which constructor built the instance.
     */
    public final Object source;
    public final MapUiState uiState;
    public final Function0 onAction;
    /**
     * Holds the second Function0 for variant 0 and the Long map id for variant 1.
     */
    public final Object extra;

    public final MapConfig config;

    public final boolean firstFlag;

    public final boolean secondFlag;

    public final ImageBitmapElement bitmap;

    public final int changedFlags;

    /**
     * Sets variant to 0. The second action function02 is stored in extra rather than in a typed
     * field.
     */
    public MapContentLambda(MapViewModel mapViewModel, MapUiState mapUiState, Function0 function0, Function0 function02, MapConfig mapConfig, boolean firstFlag, boolean secondFlag, ImageBitmapElement imageBitmapElement, int changedFlags) {
        this.variant = 0;
        this.source = mapViewModel;
        this.uiState = mapUiState;
        this.onAction = function0;
        this.extra = function02;
        this.config = mapConfig;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.bitmap = imageBitmapElement;
        this.changedFlags = changedFlags;
    }

    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                // Argument order is view model, state, both actions, config, flags, bitmap,
                // changed flags, then the Composer and the int.
                return MapScreenKt.mapCanvasContent((MapViewModel) this.source, this.uiState, this.onAction, (Function0) this.extra, this.config, this.firstFlag, this.secondFlag, this.bitmap, this.changedFlags, composer, intValue);
            default:
                Composer composer2 = (Composer) p1;
                int intValue2 = ((Integer) p2).intValue();
                // The preview call takes its arguments in a different order from the canvas call:
                // state and config come first and the Set follows the two flags. A null mapId
                // passes through the Long cast unchanged.
                return MapScreenKt.mapPreviewContent(this.uiState, this.config, this.firstFlag, this.secondFlag, (Set) this.source, this.onAction, this.bitmap, (Long) this.extra, this.changedFlags, composer2, intValue2);
        }
    }

    /**
     * Sets variant to 1. The boxed mapId may be null, and it is stored in extra.
     */
    public MapContentLambda(MapUiState mapUiState, MapConfig mapConfig, boolean firstFlag, boolean secondFlag, Set set, Function0 function0, ImageBitmapElement imageBitmapElement, Long mapId, int changedFlags) {
        this.variant = 1;
        this.uiState = mapUiState;
        this.config = mapConfig;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.source = set;
        this.onAction = function0;
        this.bitmap = imageBitmapElement;
        this.extra = mapId;
        this.changedFlags = changedFlags;
    }
}
