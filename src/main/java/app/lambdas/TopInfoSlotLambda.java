/*
 * Captures the ten values that one of three info-item composables needs and exposes them as a
 * Function2 that adds the Composer and an int at call time. The three targets take the same
 * parameters in the same order, so the variant alone decides which runs. Variant 0 runs
 * restartInfoItem, 1 runs restartInfoItem2, and any other value, such as 2, runs restartInfoItem3.
 */
package app.lambdas;

import androidx.compose.runtime.Composer;

import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.TopInfoControlsKt;

import kotlin.jvm.functions.Function2;

import z0.Q0_2;

public final class TopInfoSlotLambda implements Function2 {
    public final int variant;
    public final DeviceLayoutItem deviceLayoutItem;
    public final M0.s_2 screenScope;
    public final Q0_2 composeState;
    public final Q0_2 composeState2;
    public final Device device;
    public final td.k_2 composeLauncher;
    public final td.k_2 composeLauncher2;
    public final long value;
    /**
     * changedFlags and defaultFlags are fixed when the object is built and passed unchanged on
     * every call, next to the per-call int unboxed from changed.
     */
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Takes the variant as its last argument and stores the rest field by field as given, with no
     * null checks.
     */
    public TopInfoSlotLambda(DeviceLayoutItem deviceLayoutItem, M0.s_2 screenScope, Q0_2 composeState, Q0_2 composeState2, Device device, td.k_2 composeLauncher, td.k_2 composeLauncher2, long value, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.deviceLayoutItem = deviceLayoutItem;
        this.screenScope = screenScope;
        this.composeState = composeState;
        this.composeState2 = composeState2;
        this.device = device;
        this.composeLauncher = composeLauncher;
        this.composeLauncher2 = composeLauncher2;
        this.value = value;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * A null or non-Integer changed throws before any branch runs.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return TopInfoControlsKt.restartInfoItem(this.deviceLayoutItem, this.screenScope, this.composeState, this.composeState2, this.device, this.composeLauncher, this.composeLauncher2, this.value, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return TopInfoControlsKt.restartInfoItem2(this.deviceLayoutItem, this.screenScope, this.composeState, this.composeState2, this.device, this.composeLauncher, this.composeLauncher2, this.value, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return TopInfoControlsKt.restartInfoItem3(this.deviceLayoutItem, this.screenScope, this.composeState, this.composeState2, this.device, this.composeLauncher, this.composeLauncher2, this.value, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
