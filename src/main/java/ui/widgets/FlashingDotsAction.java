/*
 * Wraps a dot's index, its size and the dot count as a one-argument callback that passes them,
 * with the MapStateCollector it receives, to configureAlphaKeyframes and returns the result.
 */
package ui.widgets;

import animation.MapStateCollector;

import com.gardaria.core.presentation.widgets.FlashingDotsProgressWidgetKt;

import functions.Function1;

public final class FlashingDotsAction implements Function1 {
    public final int index;
    public final float dotSize;
    public final int dotCount;

    /**
     * The constructor takes dotSize before index, the reverse of the argument order in invoke.
     */
    public FlashingDotsAction(float dotSize, int index, int dotCount) {
        this.index = index;
        this.dotSize = dotSize;
        this.dotCount = dotCount;
    }

    @Override
    public final Object invoke(Object config) {
        return FlashingDotsProgressWidgetKt.configureAlphaKeyframes(this.index, this.dotSize, this.dotCount, (MapStateCollector) config);
    }
}
