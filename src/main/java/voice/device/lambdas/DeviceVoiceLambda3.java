/*
 * Holds a dialog state, a VoiceTemperament, the DeviceVoiceViewModel and one Q0_2 state. invoke
 * forwards them with three call-time arguments to one of three temperament composables in
 * DeviceVoiceScreenKt. kind picks the body and also sets how the first call argument is cast:
 * f0.c_2 for kind 0, x for kind 1, and r1_2 for any other kind.
 */
package voice.device.lambdas;

import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;
import com.gardaria.core.domain.voice.entity.VoiceTemperament;

import d0.x;

import app.compose.theme.r1_2;

import z0.Q0_2;
import z0.c0_2;
import z0.n_2;

public final class DeviceVoiceLambda3 implements td.g_2 {
    // Selects which lambda body invoke dispatches to.
    public final int kind;
    public final c0_2 dialogState;
    public final VoiceTemperament temperament;
    public final DeviceVoiceViewModel viewModel;
    public final Q0_2 state;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                return DeviceVoiceScreenKt.temperamentItem(this.dialogState, this.temperament, this.viewModel, this.state, (f0.c_2) obj, (n_2) obj2, ((Number) obj3).intValue());
            case 1:
                return DeviceVoiceScreenKt.temperamentRow(this.dialogState, this.temperament, this.viewModel, this.state, (x) obj, (n_2) obj2, ((Number) obj3).intValue());
            default:
                // temperamentOption takes the temperament before the dialog state, the reverse of
                // the other two calls.
                return DeviceVoiceScreenKt.temperamentOption(this.temperament, this.dialogState, this.viewModel, this.state, (r1_2) obj, (n_2) obj2, ((Number) obj3).intValue());
        }
    }

    /**
     * The caller supplies kind here and should pass 0 or 1; any other value falls through to
     * temperamentOption.
     */
    public DeviceVoiceLambda3(c0_2 dialogState, VoiceTemperament voiceTemperament, DeviceVoiceViewModel deviceVoiceViewModel, Q0_2 state, int i) {
        this.kind = i;
        this.dialogState = dialogState;
        this.temperament = voiceTemperament;
        this.viewModel = deviceVoiceViewModel;
        this.state = state;
    }

    /**
     * Fixes kind at 2 for temperamentOption, and takes the temperament first to match the order
     * that call uses.
     */
    public DeviceVoiceLambda3(VoiceTemperament voiceTemperament, c0_2 dialogState, DeviceVoiceViewModel deviceVoiceViewModel, Q0_2 state) {
        this.kind = 2;
        this.temperament = voiceTemperament;
        this.dialogState = dialogState;
        this.viewModel = deviceVoiceViewModel;
        this.state = state;
    }
}
