/*
 * Captures a long value and one other object, either a td.a or a c0_2 depending on the
 * constructor. On invoke it forwards both to an icon-button or an expandable-item content
 * function.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.presentation.device.manual.DeviceManualTopBarKt;
import com.gardaria.core.widgets.layouts.ExpandableListItemKt;

import z0.c0_2;

/** Composable callback; {@code variant} selects which content it renders. */
public final class TouchExplorationView implements td.f_2 {
    public final long value;
    /**
     * Holds the td.a for variant 0 or the c0_2 for variant 1; invoke casts it back according to
     * the variant.
     */
    public final Object captured;
    public final int variant;

    public TouchExplorationView(long value, td.a onClick) {
        this.variant = 0;
        this.captured = onClick;
        this.value = value;
    }

    public TouchExplorationView(c0_2 state, long value) {
        this.variant = 1;
        this.value = value;
        this.captured = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // iconButtonContent takes the captured object first, while expandableItemContent
                // below takes the value first.
                return DeviceManualTopBarKt.iconButtonContent((td.a) this.captured, this.value, (z0.n_2) obj, (Integer) obj2);
            default:
                return ExpandableListItemKt.expandableItemContent(this.value, (c0_2) this.captured, (z0.n_2) obj, (Integer) obj2);
        }
    }
}
