/*
 * Captures one shared set of screen arguments (two modifiers, three Q0_2 values, an item list,
 * list state, three view models, a layout-item action and a d_2 callback) and forwards them, plus
 * three call-time arguments, to either the modes column or the presets column content function.
 * The two constructors take the same parameter types in different orders, and Java overload
 * resolution on the first parameter type decides which variant is stored. The field is final, so
 * each instance always renders the same target.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.device.manual.DeviceModesScreenKt;
import com.ixleto.iot.presentation.device.manual.UserPresetsScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;

import java.util.List;

import td.d_2;

import z0.Q0_2;

/** Composable callback; {@code variant} selects which content it renders. */
public final class DeviceModesPresetsFunction implements td.g_2 {
    /**
     * Only 0 or 1 is ever stored, since each constructor fixes its own value.
     */
    public final int variant;
    public final M0.s_2 modifier;
    public final M0.s_2 secondModifier;
    public final Q0_2 state;
    public final Q0_2 secondState;
    public final Q0_2 thirdState;
    public final List items;
    public final f0.C_2 listState;
    public final DeviceViewModel deviceViewModel;
    public final UserViewModel userViewModel;
    public final HistoryViewModel historyViewModel;
    public final HandleDeviceLayoutItemAction layoutItemAction;
    public final d_2 callback;

    /**
     * Chosen when the first argument is a Q0_2; sets variant 1, so invoke reaches
     * presetsColumnContent.
     */
    public DeviceModesPresetsFunction(Q0_2 state, M0.s_2 modifier, M0.s_2 secondModifier, Q0_2 secondState, Q0_2 thirdState, List items, f0.C_2 listState, DeviceViewModel deviceViewModel, UserViewModel userViewModel, HistoryViewModel historyViewModel, HandleDeviceLayoutItemAction layoutItemAction, d_2 callback) {
        variant = 1;
        this.state = state;
        this.modifier = modifier;
        this.secondModifier = secondModifier;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.items = items;
        this.listState = listState;
        this.deviceViewModel = deviceViewModel;
        this.userViewModel = userViewModel;
        this.historyViewModel = historyViewModel;
        this.layoutItemAction = layoutItemAction;
        this.callback = callback;
    }

    /**
     * Chosen when the first argument is an M0.s_2; sets variant 0, so invoke reaches
     * modesColumnContent. Swapping the argument order at a call site switches the rendered screen
     * without any compile error.
     */
    public DeviceModesPresetsFunction(M0.s_2 modifier, M0.s_2 secondModifier, Q0_2 state, Q0_2 secondState, Q0_2 thirdState, List items, f0.C_2 listState, DeviceViewModel deviceViewModel, UserViewModel userViewModel, HistoryViewModel historyViewModel, HandleDeviceLayoutItemAction layoutItemAction, d_2 callback) {
        variant = 0;
        this.modifier = modifier;
        this.secondModifier = secondModifier;
        this.state = state;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.items = items;
        this.listState = listState;
        this.deviceViewModel = deviceViewModel;
        this.userViewModel = userViewModel;
        this.historyViewModel = historyViewModel;
        this.layoutItemAction = layoutItemAction;
        this.callback = callback;
    }

    /**
     * Casts its three arguments to d0.s_2, z0.n_2 and Integer in that order; a mismatched argument
     * throws ClassCastException before either target runs.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (variant) {
            case 0:
                return DeviceModesScreenKt.modesColumnContent(modifier, secondModifier, state, secondState, thirdState, items, listState, deviceViewModel, userViewModel, historyViewModel, layoutItemAction, callback, (d0.s_2) arg1, (z0.n_2) arg2, (Integer) arg3);
            default:
                return UserPresetsScreenKt.presetsColumnContent(modifier, secondModifier, state, secondState, thirdState, items, listState, deviceViewModel, userViewModel, historyViewModel, layoutItemAction, callback, (d0.s_2) arg1, (z0.n_2) arg2, (Integer) arg3);
        }
    }
}
