/*
 * Function3 that captures a map theme and two state holders, and passes them, together with the
 * call's first argument, a Composer and an unboxed int, to either the theme legend or the theme
 * overlay.
 */
package app.ui.lambdas2;

import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.drawing.MapTheme;

import d0.x;

import td.Function3;

import app.compose.theme.r1_2;

import z0.Composer;
import z0.c0_2;

public final class MapThemeContentLambda implements Function3 {
    // selects which call this lambda forwards to
    public final int variant;
    public final MapTheme theme;
    public final c0_2 firstState;
    public final c0_2 secondState;

    public MapThemeContentLambda(MapTheme theme, c0_2 firstState, c0_2 secondState, int variant) {
        this.variant = variant;
        this.theme = theme;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    public final Object invoke(Object p1, Object p2, Object p3) {
        // p1 is cast to x for variant 0 and to r1_2 for any other value, so the caller must supply
        // the type that matches the variant or get a ClassCastException.
        switch (this.variant) {
            case 0:
                return MapScreenKt.mapThemeLegend(this.theme, this.firstState, this.secondState, (x) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return MapScreenKt.mapThemeOverlay(this.theme, this.firstState, this.secondState, (r1_2) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
