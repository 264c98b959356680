/*
 * Stores the full argument list of a device-modes call and, when invoked with two arguments,
 * passes it with the call-time z0.n_2 and Integer to one of two DeviceModesScreenKt functions. The
 * variant is fixed at construction, and the click callback plus the changed and defaults values
 * travel unchanged to whichever target runs.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.device.manual.DeviceModesScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;

import java.util.List;

import td.d_2;

import z0.Q0_2;

/** Composable callback; {@code variant} selects which content it renders. */
public final class DeviceModesScreenFunction implements td.f_2 {
    /**
     * Variant 0 selects deviceModesScreenContent; any other value, such as 1, falls out of the
     * switch to deviceModesListContent.
     */
    public final int variant;
    public final Q0_2 secondState;
    public final Q0_2 thirdState;
    public final HistoryViewModel historyViewModel;
    public final td.a onClick;
    public final int changed;
    public final int defaults;
    public final d_2 callback;
    public final List items;
    public final f0.C_2 listState;
    public final UserViewModel userViewModel;
    public final DeviceViewModel deviceViewModel;
    public final Q0_2 state;
    public final HandleDeviceLayoutItemAction layoutItemAction;

    /**
     * The switch has only case 0, so every nonzero variant reaches the return after the switch
     * rather than a default branch.
     */
    @Override
    public final Object invoke(Object arg, Object arg3) {
        switch (variant) {
            case 0:
                return DeviceModesScreenKt.deviceModesScreenContent(deviceViewModel, userViewModel, historyViewModel, items, state, secondState, thirdState, listState, layoutItemAction, callback, onClick, changed, defaults, (z0.n_2) arg, (Integer) arg3);
        }
        return DeviceModesScreenKt.deviceModesListContent(deviceViewModel, userViewModel, historyViewModel, items, state, secondState, thirdState, listState, layoutItemAction, callback, onClick, changed, defaults, (z0.n_2) arg, (Integer) arg3);
    }

    /**
     * Variant is the last argument here. The order of assignments inside the body has no effect
     * because each field is written once.
     */
    public DeviceModesScreenFunction(DeviceViewModel deviceViewModel, UserViewModel userViewModel, HistoryViewModel historyViewModel, List items, Q0_2 state, Q0_2 secondState, Q0_2 thirdState, f0.C_2 listState, HandleDeviceLayoutItemAction layoutItemAction, d_2 callback, td.a onClick, int changed, int defaults, int variant) {
        this.variant = variant;
        this.deviceViewModel = deviceViewModel;
        this.userViewModel = userViewModel;
        this.historyViewModel = historyViewModel;
        this.items = items;
        this.state = state;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.layoutItemAction = layoutItemAction;
        this.listState = listState;
        this.callback = callback;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }
}
