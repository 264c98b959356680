/*
 * Dispatches one shared argument set to seven content functions spread over the modes,
 * layout-controls and user-presets screens, selected by an integer variant given at construction.
 * Every branch passes the same ten captured values in the same order, followed by the three invoke
 * arguments cast to d0.s_2, z0.n_2 and Integer. The mapping from number to screen lives only in
 * invoke, so callers must pass the number that matches the content they want. An out-of-range
 * number does not fail; it renders the presets footer.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.device.manual.DeviceModesScreenKt;
import com.ixleto.iot.presentation.device.manual.LayoutControlsScreenKt;
import com.ixleto.iot.presentation.device.manual.UserPresetsScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;

import java.util.List;

import td.d_2;

import z0.Q0_2;

/** Composable callback; {@code variant} selects which content it renders. */
public final class DeviceScreenSwitchFunction implements td.g_2 {
    /**
     * Mapping: 0 modesListItemsContent, 1 modesHeaderContent, 2 modesFooterContent, 3
     * layoutControlsContent, 4 presetsListContent, 5 presetsHeaderContent, anything else
     * presetsFooterContent.
     */
    public final int variant;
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
     * Variant is the last constructor argument; the rest are stored as given and never reassigned.
     */
    public DeviceScreenSwitchFunction(Q0_2 state, Q0_2 secondState, Q0_2 thirdState, List items, f0.C_2 listState, DeviceViewModel deviceViewModel, UserViewModel userViewModel, HistoryViewModel historyViewModel, HandleDeviceLayoutItemAction layoutItemAction, d_2 callback, int variant) {
        this.variant = variant;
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

    @Override
    public final Object invoke(Object arg, Object arg3, Object arg4) {
        switch (variant) {
            // Java matches case labels regardless of their position, so this default written first
            // still applies only when no case 0 to 5 matches, for example variant 6 or -1.
            default: {
                return UserPresetsScreenKt.presetsFooterContent(this.state, this.secondState, this.thirdState, this.items, this.listState, this.deviceViewModel, this.userViewModel, this.historyViewModel, this.layoutItemAction, this.callback, (d0.s_2) arg, (z0.n_2) arg3, (Integer) arg4);
            }
            case 3: {
                return LayoutControlsScreenKt.layoutControlsContent(this.state, this.secondState, this.thirdState, this.items, this.listState, this.deviceViewModel, this.userViewModel, this.historyViewModel, this.layoutItemAction, this.callback, (d0.s_2) arg, (z0.n_2) arg3, (Integer) arg4);
            }
            case 5: {
                return UserPresetsScreenKt.presetsHeaderContent(this.state, this.secondState, this.thirdState, this.items, this.listState, this.deviceViewModel, this.userViewModel, this.historyViewModel, this.layoutItemAction, this.callback, (d0.s_2) arg, (z0.n_2) arg3, (Integer) arg4);
            }
            case 4: {
                return UserPresetsScreenKt.presetsListContent(this.state, this.secondState, this.thirdState, this.items, this.listState, this.deviceViewModel, this.userViewModel, this.historyViewModel, this.layoutItemAction, this.callback, (d0.s_2) arg, (z0.n_2) arg3, (Integer) arg4);
            }
            case 1: {
                return DeviceModesScreenKt.modesHeaderContent(this.state, this.secondState, this.thirdState, this.items, this.listState, this.deviceViewModel, this.userViewModel, this.historyViewModel, this.layoutItemAction, this.callback, (d0.s_2) arg, (z0.n_2) arg3, (Integer) arg4);
            }
            case 2: {
                return DeviceModesScreenKt.modesFooterContent(this.state, this.secondState, this.thirdState, this.items, this.listState, this.deviceViewModel, this.userViewModel, this.historyViewModel, this.layoutItemAction, this.callback, (d0.s_2) arg, (z0.n_2) arg3, (Integer) arg4);
            }
            // Case 0 has an empty body, so it leaves the switch and reaches the
            // modesListItemsContent return below. Removing this label would send variant 0 to the
            // default branch instead.
            case 0: 
        }
        // Reached only by variant 0, since every other value returns inside the switch.
        return DeviceModesScreenKt.modesListItemsContent(this.state, this.secondState, this.thirdState, this.items, this.listState, this.deviceViewModel, this.userViewModel, this.historyViewModel, this.layoutItemAction, this.callback, (d0.s_2) arg, (z0.n_2) arg3, (Integer) arg4);
    }
}
