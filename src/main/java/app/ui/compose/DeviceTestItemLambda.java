/*
 * Single-argument callback that saves edited text for one device test item: kind 0 routes to the
 * action save, 1 to the condition save and any other value to the timeout save, each given the
 * captured state, action callback and row index plus the incoming text.
 */
package app.ui.compose;

import com.ixleto.iot.application.profile.devicetest.DeviceTestItemState;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;

import functions.Function1;
import functions.Function2;

public final class DeviceTestItemLambda implements Function1 {
    public final int kind;
    public final DeviceTestItemState state;
    public final Function2 action;
    public final int index;

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                {
                    int index = this.index;
                    // The argument must be a String or the cast throws ClassCastException; a null
                    // value passes the cast unchanged.
                    String text = (String) value;
                    return DeviceTestsScreenKt.invokeActionSave(state, action, index, text);
                }
            case 1:
                {
                    int index = this.index;
                    String text = (String) value;
                    return DeviceTestsScreenKt.invokeConditionSave(state, action, index, text);
                }
            default:
                {
                    int index = this.index;
                    String text = (String) value;
                    return DeviceTestsScreenKt.invokeTimeoutSave(state, action, index, text);
                }
        }
    }

    public DeviceTestItemLambda(DeviceTestItemState state, Function2 action, int index, int kind) {
        this.kind = kind;
        this.state = state;
        this.action = action;
        this.index = index;
    }
}
