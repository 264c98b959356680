/*
 * Switches the home tile layout between square and rectangle when called with no arguments. It
 * passes the captured c0_2 holder and Android Context to HomeWidgetsKt.setSquareTilesMode for kind
 * 0, or to setRectangleTilesMode for any other kind, and returns that call's result.
 */
package app.callbacks;

import android.content.Context;

import com.ixleto.iot.presentation.home.HomeWidgetsKt;

import td.Function0;

import z0.c0_2;

/**
 * Switches the tile layout mode; {@code kind} selects square or rectangle tiles.
 */
public final class WidgetContextLambda implements Function0 {
    public final int kind;
    /**
     * Final, so the called function receives this same holder on every invocation.
     */
    public final c0_2 size;
    public final Context context;

    public WidgetContextLambda(c0_2 size, Context context, int kind) {
        this.kind = kind;
        this.size = size;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Context context = this.context;
                    c0_2 size = this.size;
                    return HomeWidgetsKt.setSquareTilesMode(size, context);
                }
            default:
                {
                    Context context = this.context;
                    c0_2 size = this.size;
                    return HomeWidgetsKt.setRectangleTilesMode(size, context);
                }
        }
    }
}
