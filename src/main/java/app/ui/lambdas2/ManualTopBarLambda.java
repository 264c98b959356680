/*
 * Function3 that captures one target object and a boolean flag, then forwards them with the three
 * call arguments, p1, a Composer and an unboxed int, to one of three composable calls: a map
 * button, manual top bar actions or a gradient slider track.
 */
package app.ui.lambdas2;

import com.ixleto.iot.presentation.device.manual.DeviceManualTopBarKt;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.widgets.GradientSliderKt;

import d0.c0_2;

import td.Function0;
import td.Function3;

import V.w;

import app.compose.theme.I3_2;
import app.compose.theme.S3_2;

import z0.Composer;

public final class ManualTopBarLambda implements Function3 {
    // selects which call this lambda forwards to
    public final int variant;
    public final Object target;
    public final boolean flag;

    public ManualTopBarLambda(Object target, boolean flag, int variant) {
        this.variant = variant;
        this.target = target;
        this.flag = flag;
    }

    public final Object invoke(Object p1, Object p2, Object p3) {
        // target is cast to Function0 for variants 0 and 1 and to I3_2 for any other value.
        // Variant 0 passes flag before target, while the others pass target first.
        switch (this.variant) {
            case 0:
                return MapScreenKt.mapFabButton(this.flag, (Function0) this.target, (w) p1, (Composer) p2, ((Integer) p3).intValue());
            case 1:
                return DeviceManualTopBarKt.manualTopBarActions((Function0) this.target, this.flag, (c0_2) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return GradientSliderKt.gradientSliderTrack((I3_2) this.target, this.flag, (S3_2) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }

    /**
     * Fixes variant to 0 and types target as Function0, which matches the cast in the variant 0
     * branch.
     */
    public ManualTopBarLambda(boolean flag, Function0 function0) {
        this.variant = 0;
        this.flag = flag;
        this.target = function0;
    }
}
