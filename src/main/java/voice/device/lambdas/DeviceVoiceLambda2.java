/*
 * Binds a DeviceVoiceViewModel and one Q0_2 state so that a two-argument invoke can call one of
 * two parts of a device voice dialog. Kind 0 calls dialogContent and any other kind calls
 * dialogActions.
 */
package voice.device.lambdas;

import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;

import z0.Q0_2;
import z0.n_2;

public final class DeviceVoiceLambda2 implements td.f_2 {
    // Selects which lambda body invoke dispatches to.
    public final int kind;
    public final DeviceVoiceViewModel viewModel;
    public final Q0_2 state;

    public DeviceVoiceLambda2(DeviceVoiceViewModel deviceVoiceViewModel, Q0_2 state, int i) {
        this.kind = i;
        this.viewModel = deviceVoiceViewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return DeviceVoiceScreenKt.dialogContent(this.viewModel, this.state, (n_2) obj, ((Number) obj2).intValue());
            // Both branches cast the first argument to n_2 and unbox the second from Number to
            // int, so a mismatched argument throws ClassCastException.
            default:
                return DeviceVoiceScreenKt.dialogActions(this.viewModel, this.state, (n_2) obj, ((Number) obj2).intValue());
        }
    }
}
