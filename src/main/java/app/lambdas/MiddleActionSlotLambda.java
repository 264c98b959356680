/*
 * Captures the eleven values that one of four user-control composables needs and forwards them
 * from a Function2 that receives the Composer and an int at call time. The four targets share one
 * parameter list, so every field is passed in the same order on each path. Only the variant
 * chooses the function: 0, 1 and 2 map to the first three targets, and any other value maps to
 * restartUserControl4.
 */
package app.lambdas;

import androidx.compose.runtime.Composer;

import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.MiddleControlsKt;

import kotlin.jvm.functions.Function2;

import z0.Q0_2;

public final class MiddleActionSlotLambda implements Function2 {
    /**
     * Takes the variant last, and each other argument lands in the field of the same name. The
     * long value and both int flag words are stored unchanged for the call.
     */
    public MiddleActionSlotLambda(M0.s_2 screenScope, DeviceLayoutItem deviceLayoutItem, Q0_2 composeState, Q0_2 composeState2, Q0_2 composeState3, td.k_2 composeLauncher, td.k_2 composeLauncher2, UserViewModel userViewModel, long value, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.screenScope = screenScope;
        this.deviceLayoutItem = deviceLayoutItem;
        this.composeState = composeState;
        this.composeState2 = composeState2;
        this.composeState3 = composeState3;
        this.composeLauncher = composeLauncher;
        this.composeLauncher2 = composeLauncher2;
        this.userViewModel = userViewModel;
        this.value = value;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public final int variant;
    public final M0.s_2 screenScope;
    public final DeviceLayoutItem deviceLayoutItem;
    public final Q0_2 composeState;
    public final Q0_2 composeState2;
    public final Q0_2 composeState3;
    public final td.k_2 composeLauncher;
    public final td.k_2 composeLauncher2;
    public final UserViewModel userViewModel;
    public final long value;
    /**
     * These two ints are passed just before the Composer. They are fixed when the object is built,
     * while the int given to invoke can differ on every call.
     */
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Casts the first argument to Composer and unboxes changed with intValue, so the second
     * argument must be a non-null Integer on every branch.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return MiddleControlsKt.restartUserControl(this.screenScope, this.deviceLayoutItem, this.composeState, this.composeState2, this.composeState3, this.composeLauncher, this.composeLauncher2, this.userViewModel, this.value, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return MiddleControlsKt.restartUserControl2(this.screenScope, this.deviceLayoutItem, this.composeState, this.composeState2, this.composeState3, this.composeLauncher, this.composeLauncher2, this.userViewModel, this.value, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return MiddleControlsKt.restartUserControl3(this.screenScope, this.deviceLayoutItem, this.composeState, this.composeState2, this.composeState3, this.composeLauncher, this.composeLauncher2, this.userViewModel, this.value, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return MiddleControlsKt.restartUserControl4(this.screenScope, this.deviceLayoutItem, this.composeState, this.composeState2, this.composeState3, this.composeLauncher, this.composeLauncher2, this.userViewModel, this.value, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
