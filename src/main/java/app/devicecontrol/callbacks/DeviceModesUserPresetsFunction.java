/*
 * Captures three Q0_2 values and a device and a user view model. On a three-argument invoke it
 * forwards them with the call-time values to either the mode selection or the preset selection
 * content, and both targets receive them in the same order.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.presentation.device.manual.DeviceModesScreenKt;
import com.ixleto.iot.presentation.device.manual.UserPresetsScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.user.UserViewModel;

import z0.Q0_2;

/** Composable callback; {@code variant} selects which content it renders. */
public final class DeviceModesUserPresetsFunction implements td.g_2 {
    /**
     * 0 routes to DeviceModesScreenKt.modeSelectionContent; every other value routes to
     * UserPresetsScreenKt.presetSelectionContent.
     */
    public final int variant;
    public final Q0_2 state;
    public final DeviceViewModel deviceViewModel;
    public final Q0_2 secondState;
    public final Q0_2 thirdState;
    public final UserViewModel userViewModel;

    public DeviceModesUserPresetsFunction(Q0_2 state, DeviceViewModel deviceViewModel, Q0_2 secondState, Q0_2 thirdState, UserViewModel userViewModel, int variant) {
        this.variant = variant;
        this.state = state;
        this.deviceViewModel = deviceViewModel;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.userViewModel = userViewModel;
    }

    /**
     * Arguments are cast to d0.s_2, z0.n_2 and Integer in that order; any other type throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                return DeviceModesScreenKt.modeSelectionContent(this.state, this.deviceViewModel, this.secondState, this.thirdState, this.userViewModel, (d0.s_2) obj, (z0.n_2) obj2, (Integer) obj3);
            default:
                return UserPresetsScreenKt.presetSelectionContent(this.state, this.deviceViewModel, this.secondState, this.thirdState, this.userViewModel, (d0.s_2) obj, (z0.n_2) obj2, (Integer) obj3);
        }
    }
}
