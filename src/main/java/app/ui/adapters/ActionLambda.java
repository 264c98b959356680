/*
 * Wraps a callback and a state object in a no-argument action, so one class can stand in for six
 * different screen handlers. The constructor fixes kind once, and each invoke reads it and
 * forwards the same two captured values to the matching handler, returning whatever that handler
 * returns.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.ixleto.iot.presentation.widgets.dialogs.InputDialogKt;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.widgets.timepicker.TimeRangePickerDialogKt;

import z0.c0_2;

/** No-argument action; {@code kind} selects which screen handler receives the callback and state. */
public final class ActionLambda implements td.a {
    /**
     * Values 0 to 4 map to named cases, and every other value, negative ones included, falls
     * through to the device tests save handler.
     */
    public final int kind;
    public final td.d_2 callback;
    public final c0_2 state;

    public ActionLambda(td.d_2 callback, int kind, c0_2 state) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ConfiguratorScreenKt.renderConfiguratorAction(callback, state);
            case 1:
                return MapScreenKt.forbiddenAreaMenuDialog(callback, state);
            case 2:
                return AccessControlScreenKt.invokeLevelSelection(callback, state);
            case 3:
                return InputDialogKt.invokeSaveCallback(callback, state);
            case 4:
                return TimeRangePickerDialogKt.invokeTimeRangeSelection(callback, state);
            default:
                return DeviceTestsScreenKt.invokeSaveCallback(callback, state);
        }
    }
}
