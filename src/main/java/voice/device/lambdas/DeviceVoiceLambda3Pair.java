/*
 * Carries a DeviceVoiceViewModel and two Q0_2 states and forwards them, with the three invoke
 * arguments, to settingsItem when kind is 0 or to settingsRow for any other kind.
 */
package voice.device.lambdas;

import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;

import d0.x;

import z0.Q0_2;
import z0.n_2;

public final class DeviceVoiceLambda3Pair implements td.g_2 {
    public final Q0_2 state;
    public final Q0_2 secondState;
    // Selects which lambda body invoke dispatches to.
    public final int kind;
    public final DeviceVoiceViewModel viewModel;

    /**
     * state and secondState are passed on in this order to both composables, so swapping them here
     * swaps what each composable receives in those positions.
     */
    public DeviceVoiceLambda3Pair(DeviceVoiceViewModel deviceVoiceViewModel, Q0_2 state, Q0_2 secondState, int i) {
        this.kind = i;
        this.viewModel = deviceVoiceViewModel;
        this.state = state;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                return DeviceVoiceScreenKt.settingsItem(this.viewModel, this.state, this.secondState, (f0.c_2) obj, (n_2) obj2, ((Number) obj3).intValue());
            // Every kind other than 0 lands here, and the first argument must then be an x rather
            // than an f0.c_2.
            default:
                return DeviceVoiceScreenKt.settingsRow(this.viewModel, this.state, this.secondState, (x) obj, (n_2) obj2, ((Number) obj3).intValue());
        }
    }
}
