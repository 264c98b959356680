/*
 * Holds a z0.c0_2 value, a long and a target object so that a no-argument Function0 can run one of
 * three map actions later. The target slot holds a MapViewModel for variants 0 and 1 and a
 * Function2 for the menu dialog path. The constructor used therefore decides which casts in invoke
 * succeed.
 */
package app.lambdas;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.controls.TopMapSelectorWidgetKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MapSelectorAction implements Function0 {
    public final z0.c0_2 accessControlState;
    public final long value;

    /**
     * Always sets variant 2, the default branch, which reads target as the Function2 stored here.
     */
    public MapSelectorAction(Function2 function2, long value, z0.c0_2 accessControlState) {
        this.variant = 2;
        this.target = function2;
        this.value = value;
        this.accessControlState = accessControlState;
    }

    public MapSelectorAction(z0.c0_2 accessControlState, MapViewModel mapViewModel, long value, int variant) {
        this.variant = variant;
        this.accessControlState = accessControlState;
        this.target = mapViewModel;
        this.value = value;
    }

    public final int variant;
    public final Object target;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return TopMapSelectorWidgetKt.mapSelectorAction((MapViewModel) this.target, this.accessControlState, this.value);
            case 1:
                return TopMapSelectorWidgetKt.mapSelectorAction2((MapViewModel) this.target, this.accessControlState, this.value);
            default:
                return MapScreenKt.mapMenuDialog((Function2) this.target, this.value, this.accessControlState);
        }
    }
}
