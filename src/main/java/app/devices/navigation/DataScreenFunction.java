/*
 * Captures data and a count so a two-argument composable call can draw a page indicator for the
 * demo slides screen or the story screen, chosen by the index fixed at construction.
 */
package app.devices.navigation;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.devices.DemoSlidesScreenKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;

import i0.B_2;

import kotlin.jvm.functions.Function2;

public final class DataScreenFunction implements Function2 {
    public final int index;
    public final B_2 data;
    public final int count;

    public DataScreenFunction(B_2 data, int count, int index) {
        this.index = index;
        this.data = data;
        this.count = count;
    }

    @Override
    public Object invoke(Object a, Object b) {
        // Argument a must be a Composer and b an Integer, otherwise the casts throw
        // ClassCastException.
        return switch (this.index) {
            case 0 -> DemoSlidesScreenKt.renderPageIndicator(data, count, (Composer) a, (Integer) b);
            default -> StoryScreenKt.invokeCurrentPageIndicator(data, count, (Composer) a, (Integer) b);
        };
    }
}
