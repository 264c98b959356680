/*
 * Two-argument callback that forwards an item update to the captured DeviceTestViewModel together
 * with the captured AccessControlState; kind 0 picks the action update, 1 the condition update,
 * and any other value the timeout update.
 */
package app.ui.compose;

import com.ixleto.iot.application.profile.devicetest.DeviceTestItemState;
import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;

import functions.Function2;

import runtime.AccessControlState;

public final class DeviceTestViewModelLambda implements Function2 {
    public final int kind;
    public final DeviceTestViewModel model;
    public final AccessControlState controller;

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        // Both arguments are converted before the switch, so every kind needs an Integer first and
        // a DeviceTestItemState second; a null first argument throws NullPointerException on
        // unboxing.
        int intValue = (Integer) first;
        DeviceTestItemState state = (DeviceTestItemState) second;
        switch (kind) {
            case 0:
                return DeviceTestsScreenKt.invokeActionUpdate(model, controller, intValue, state);
            case 1:
                return DeviceTestsScreenKt.invokeConditionUpdate(model, controller, intValue, state);
            default:
                return DeviceTestsScreenKt.invokeTimeoutUpdate(model, controller, intValue, state);
        }
    }

    public DeviceTestViewModelLambda(DeviceTestViewModel model, AccessControlState controller, int kind) {
        this.kind = kind;
        this.model = model;
        this.controller = controller;
    }
}
