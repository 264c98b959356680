/*
 * Captures a MapViewModel, a Function2 and an int flag word so that a Function2 taking a Composer
 * and an int can call one of two map selector composables. Variant 0 calls restartMapSelector and
 * any other variant calls restartMapSelector2. Each receives the same stored arguments followed by
 * the call-time Composer and the unboxed int.
 */
package app.lambdas;

import androidx.compose.runtime.Composer;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.controls.TopMapSelectorWidgetKt;

import kotlin.jvm.functions.Function2;

public final class MapSelectorSlotLambda implements Function2 {
    public MapSelectorSlotLambda(MapViewModel mapViewModel, Function2 function2, int changedFlags, int variant) {
        this.variant = variant;
        this.mapViewModel = mapViewModel;
        this.function2 = function2;
        this.changedFlags = changedFlags;
    }

    public final int variant;
    public final MapViewModel mapViewModel;
    public final Function2 function2;
    public final int changedFlags;

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return TopMapSelectorWidgetKt.restartMapSelector(this.mapViewModel, this.function2, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return TopMapSelectorWidgetKt.restartMapSelector2(this.mapViewModel, this.function2, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
