/*
 * Holds the arguments of four top info widgets and renders the one chosen by kind when invoked
 * with two values: program, battery, step index or timer. Both constructors fill the same fields
 * with the same types. One fixes kind 1 and takes the modifier first; the other takes the layout
 * item first and kind last. Every branch passes the stored values in one order, followed by the
 * cast z0.n_2 and the unboxed int.
 */
package app.lambdas;

import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.TopInfoControlsKt;

import z0.Q0_2;

// Kotlin: { createProgramInfoWidget(M0.s_2, DeviceLayoutItem, Q0_2, Q0_2, Device, td.k_2, long, int, int, z0.n_2, int); } or { createBatteryInfoWidget(M0.s_2, DeviceLayoutItem, Q0_2, Q0_2, Device, td.k_2, long, int, int, z0.n_2, int); } or { createStepIndexInfoWidget(M0.s_2, DeviceLayoutItem, Q0_2, Q0_2, Device, td.k_2, long, int, int, z0.n_2, int); } or { createTimerInfoWidget(M0.s_2, DeviceLayoutItem, Q0_2, Q0_2, Device, td.k_2, long, int, int, z0.n_2, int); }
public final class TopInfoControlsLambda2 implements td.f_2 {
    /**
     * 0 selects the program widget, 1 the battery widget and 2 the step index widget. Any other
     * value falls to the timer widget.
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
     * A long forwarded between provider and the two size ints. Nothing in this class reads it.
     */
    public final long timeValue;
    public final td.k_2 provider;

    /**
     * Always sets kind 1, so instances built here render the battery widget. The parameters i2 and
     * i3 become sizeOne and sizeTwo.
     */
    public TopInfoControlsLambda2(M0.s_2 screenScope, DeviceLayoutItem deviceLayoutItem, Q0_2 composeState, Q0_2 composeState2, Device device, td.k_2 composeLauncher, long j, int i2, int i3) {
        this.kind = 1;
        this.modifier = screenScope;
        this.layoutItem = deviceLayoutItem;
        this.stateOne = composeState;
        this.stateTwo = composeState2;
        this.device = device;
        this.provider = composeLauncher;
        this.timeValue = j;
        this.sizeOne = i2;
        this.sizeTwo = i3;
    }

    /**
     * Fills the same fields, but kind is the last argument and the layout item comes before the
     * modifier. For example, passing kind 2 selects createStepIndexInfoWidget.
     */
    public TopInfoControlsLambda2(DeviceLayoutItem deviceLayoutItem, M0.s_2 screenScope, Q0_2 composeState, Q0_2 composeState2, Device device, td.k_2 composeLauncher, long j, int i2, int i3, int i) {
        this.kind = i;
        this.modifier = screenScope;
        this.layoutItem = deviceLayoutItem;
        this.stateOne = composeState;
        this.stateTwo = composeState2;
        this.device = device;
        this.provider = composeLauncher;
        this.timeValue = j;
        this.sizeOne = i2;
        this.sizeTwo = i3;
    }

    @Override // td.f_2
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a z0.n_2 and obj2 a non-null Integer. A wrong type throws ClassCastException
        // and a null throws NullPointerException, both before the widget call.
        switch (this.kind) {
            case 0:
                z0.n_2 composer = (z0.n_2) obj;
                int intValue = (Integer) obj2;
                return TopInfoControlsKt.createProgramInfoWidget(this.modifier, this.layoutItem, this.stateOne, this.stateTwo, this.device, this.provider, this.timeValue, this.sizeOne, this.sizeTwo, composer, intValue);
            case 1:
                z0.n_2 composer2 = (z0.n_2) obj;
                int intValue2 = (Integer) obj2;
                return TopInfoControlsKt.createBatteryInfoWidget(this.modifier, this.layoutItem, this.stateOne, this.stateTwo, this.device, this.provider, this.timeValue, this.sizeOne, this.sizeTwo, composer2, intValue2);
            case 2:
                z0.n_2 composer3 = (z0.n_2) obj;
                int intValue3 = (Integer) obj2;
                return TopInfoControlsKt.createStepIndexInfoWidget(this.modifier, this.layoutItem, this.stateOne, this.stateTwo, this.device, this.provider, this.timeValue, this.sizeOne, this.sizeTwo, composer3, intValue3);
            // Handles kind 3 and any value outside 0 to 2.
            default:
                z0.n_2 composer4 = (z0.n_2) obj;
                int intValue4 = (Integer) obj2;
                return TopInfoControlsKt.createTimerInfoWidget(this.modifier, this.layoutItem, this.stateOne, this.stateTwo, this.device, this.provider, this.timeValue, this.sizeOne, this.sizeTwo, composer4, intValue4);
        }
    }
}
