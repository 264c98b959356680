/*
 * Holds one set of arc and value widget arguments and, when invoked with two values, renders one
 * of four content functions chosen by kind. A single constructor fills every field, with kind
 * passed last. All four branches pass the same stored values in the same order and then append the
 * cast z0.n_2 and the unboxed int.
 */
package app.lambdas;

import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.TopArcWidgetKt;

import z0.Q0_2;

// Kotlin: { topValueWidgetContent(DeviceLayoutItem, M0.s_2, Q0_2, Q0_2, Device, long, long, int, int, z0.n_2, int); } or { delayedStartValueWidgetContent(DeviceLayoutItem, M0.s_2, Q0_2, Q0_2, Device, long, long, int, int, z0.n_2, int); } or { arcValueWidgetContent(DeviceLayoutItem, M0.s_2, Q0_2, Q0_2, Device, long, long, int, int, z0.n_2, int); } or { timerTopValueWidgetContent(DeviceLayoutItem, M0.s_2, Q0_2, Q0_2, Device, long, long, int, int, z0.n_2, int); }
public final class TopArcWidgetLambda implements td.f_2 {
    /**
     * 0 selects the top value content, 1 the delayed start content and 2 the arc value content.
     * Any other value reaches the timer branch.
     */
    public final int kind;
    public final M0.s_2 modifier;
    public final DeviceLayoutItem layoutItem;
    public final Device device;
    public final int sizeOne;
    public final int sizeTwo;
    public final Q0_2 stateOne;
    public final Q0_2 stateTwo;
    /**
     * valueOne and valueTwo are two longs forwarded unchanged right after device. This class does
     * not interpret them.
     */
    public final long valueOne;
    public final long valueTwo;

    /**
     * The layout item comes before the modifier, and kind comes after the two size ints. For
     * example, new TopArcWidgetLambda(item, mod, s1, s2, dev, a, b, 3, 4, 2) stores sizeOne 3,
     * sizeTwo 4 and kind 2, which selects arcValueWidgetContent.
     */
    public TopArcWidgetLambda(DeviceLayoutItem deviceLayoutItem, M0.s_2 screenScope, Q0_2 composeState, Q0_2 composeState2, Device device, long j, long j2, int i2, int i3, int i) {
        this.kind = i;
        this.layoutItem = deviceLayoutItem;
        this.modifier = screenScope;
        this.stateOne = composeState;
        this.stateTwo = composeState2;
        this.device = device;
        this.valueOne = j;
        this.valueTwo = j2;
        this.sizeOne = i2;
        this.sizeTwo = i3;
    }

    @Override // td.f_2
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a z0.n_2 and obj2 a non-null Integer. Otherwise the cast or the unboxing
        // throws before any content function runs.
        switch (this.kind) {
            case 0:
                z0.n_2 composer = (z0.n_2) obj;
                int intValue = (Integer) obj2;
                return TopArcWidgetKt.topValueWidgetContent(this.layoutItem, this.modifier, this.stateOne, this.stateTwo, this.device, this.valueOne, this.valueTwo, this.sizeOne, this.sizeTwo, composer, intValue);
            case 1:
                z0.n_2 composer2 = (z0.n_2) obj;
                int intValue2 = (Integer) obj2;
                return TopArcWidgetKt.delayedStartValueWidgetContent(this.layoutItem, this.modifier, this.stateOne, this.stateTwo, this.device, this.valueOne, this.valueTwo, this.sizeOne, this.sizeTwo, composer2, intValue2);
            case 2:
                z0.n_2 composer3 = (z0.n_2) obj;
                int intValue3 = (Integer) obj2;
                return TopArcWidgetKt.arcValueWidgetContent(this.layoutItem, this.modifier, this.stateOne, this.stateTwo, this.device, this.valueOne, this.valueTwo, this.sizeOne, this.sizeTwo, composer3, intValue3);
            // Reached by kind 3 and by any value outside 0 to 3.
            default:
                z0.n_2 composer4 = (z0.n_2) obj;
                int intValue4 = (Integer) obj2;
                return TopArcWidgetKt.timerTopValueWidgetContent(this.layoutItem, this.modifier, this.stateOne, this.stateTwo, this.device, this.valueOne, this.valueTwo, this.sizeOne, this.sizeTwo, composer4, intValue4);
        }
    }
}
