/*
 * Keeps a DeviceVoiceViewModel and one Q0_2 state and forwards them with the three invoke
 * arguments to voiceItem when kind is 0, or to voiceRow for any other kind.
 */
package voice.device.lambdas;

import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;

import d0.x;

import z0.Q0_2;
import z0.n_2;

public final class DeviceVoiceLambda3Short implements td.g_2 {
    public final Q0_2 state;
    // Selects which lambda body invoke dispatches to.
    public final int kind;
    public final DeviceVoiceViewModel viewModel;

    public DeviceVoiceLambda3Short(DeviceVoiceViewModel deviceVoiceViewModel, Q0_2 state, int i) {
        this.kind = i;
        this.viewModel = deviceVoiceViewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                // The first argument is cast per branch, f0.c_2 for voiceItem and x for voiceRow.
                // The third is unboxed from Number to int, so a mismatched argument throws
                // ClassCastException.
                return DeviceVoiceScreenKt.voiceItem(this.viewModel, this.state, (f0.c_2) obj, (n_2) obj2, ((Number) obj3).intValue());
            default:
                return DeviceVoiceScreenKt.voiceRow(this.viewModel, this.state, (x) obj, (n_2) obj2, ((Number) obj3).intValue());
        }
    }
}
