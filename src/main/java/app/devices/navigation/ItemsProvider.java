/*
 * Holds a list and, when invoked, returns the result of countSlides or countItems on it, or the
 * list itself, depending on the index.
 */
package app.devices.navigation;

import com.ixleto.iot.presentation.devices.DemoSlidesScreenKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ItemsProvider implements Function0 {
    public final int index;
    public final List items;

    public ItemsProvider(int index, List items) {
        this.index = index;
        this.items = items;
    }

    @Override
    public Object invoke() {
        // Indexes above 1, and negative ones, return the list unchanged.
        return switch (this.index) {
            case 0 -> DemoSlidesScreenKt.countSlides(items);
            case 1 -> StoryScreenKt.countItems(items);
            default -> items;
        };
    }
}
