/*
 * Stores an M0.s_2 value, a DeviceLayoutItem, a Q0_2 value and two int flag words. A Function2
 * taking a Composer and an int then forwards them to one of two layout-item composables. Variant 0
 * calls restartLayoutItemControl, and any other variant, for example 1, calls
 * restartLayoutItemControl2 with the same arguments.
 */
package app.lambdas;

import androidx.compose.runtime.Composer;

import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.MiddleControlsKt;

import kotlin.jvm.functions.Function2;

import z0.Q0_2;

public final class MiddleControlsSlotLambda implements Function2 {
    public final int variant;
    public final M0.s_2 screenScope;
    public final DeviceLayoutItem deviceLayoutItem;
    public final Q0_2 composeState;
    public final int changedFlags;
    public final int defaultFlags;

    public MiddleControlsSlotLambda(M0.s_2 screenScope, DeviceLayoutItem deviceLayoutItem, Q0_2 composeState, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.screenScope = screenScope;
        this.deviceLayoutItem = deviceLayoutItem;
        this.composeState = composeState;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The stored flags stay constant for each instance, whereas the unboxed changed value comes
     * fresh from each call. A null changed throws before the target runs.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return MiddleControlsKt.restartLayoutItemControl(this.screenScope, this.deviceLayoutItem, this.composeState, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return MiddleControlsKt.restartLayoutItemControl2(this.screenScope, this.deviceLayoutItem, this.composeState, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
