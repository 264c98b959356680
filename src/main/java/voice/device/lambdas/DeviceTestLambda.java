/*
 * Captures the state for one of two single-argument list builders: the voice settings list of the
 * device voice screen for kind 0, or the device tests list for kind 1. Each constructor fixes kind
 * and stores its values in shared fields, some typed Object. invoke casts those fields back and
 * passes them on together with the call argument, cast to v_2.
 */
package voice.device.lambdas;

import android.content.Context;

import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel;
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;
import com.gardaria.core.domain.voice.entity.VoiceTemperament;

import f0.v_2;

import java.util.List;

import z0.Q0_2;
import z0.c0_2;

public final class DeviceTestLambda implements td.d_2 {
    public final c0_2 dialogState;
    public final Object deviceViewModel;
    public final boolean isTestTriggeredOnDevice;
    public final Object label;
    // Selects which lambda body invoke dispatches to; the Object fields hold different types per kind.
    public final int kind;
    public final Object context;
    public final Q0_2 stateF;
    public final Object data;
    public final Object testViewModel;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 reads data as the VoiceTemperament and deviceViewModel as the
                // DeviceVoiceViewModel. Here label, context and testViewModel each hold a Q0_2
                // state.
                return DeviceVoiceScreenKt.voiceSettingsList(this.isTestTriggeredOnDevice, this.dialogState, (VoiceTemperament) this.data, (DeviceVoiceViewModel) this.deviceViewModel, this.stateF, (Q0_2) this.label, (Q0_2) this.context, (Q0_2) this.testViewModel, (v_2) obj);
            default:
                // Every kind other than 0 lands here. It reads data as the test List, label as a
                // String, context as an Android Context, and deviceViewModel and stateF as c0_2.
                return DeviceTestsScreenKt.deviceTestsList((List) this.data, this.isTestTriggeredOnDevice, this.dialogState, (c0_2) this.deviceViewModel, (c0_2) this.stateF, (String) this.label, (Context) this.context, (DeviceTestViewModel) this.testViewModel, (v_2) obj);
        }
    }

    public DeviceTestLambda(boolean z, c0_2 dialogState, VoiceTemperament voiceTemperament, DeviceVoiceViewModel deviceVoiceViewModel, Q0_2 state, Q0_2 state2, Q0_2 state3, Q0_2 state4) {
        this.kind = 0;
        this.isTestTriggeredOnDevice = z;
        this.dialogState = dialogState;
        this.data = voiceTemperament;
        this.deviceViewModel = deviceVoiceViewModel;
        this.stateF = state;
        this.label = state2;
        this.context = state3;
        this.testViewModel = state4;
    }

    /**
     * Parameter order differs from field order: the Context and DeviceTestViewModel come first,
     * and the trailing boolean z becomes isTestTriggeredOnDevice.
     */
    public DeviceTestLambda(Context context, DeviceTestViewModel deviceTestViewModel, String str, List list, c0_2 dialogState, c0_2 state, c0_2 state2, boolean z) {
        this.kind = 1;
        this.data = list;
        this.isTestTriggeredOnDevice = z;
        this.dialogState = dialogState;
        this.deviceViewModel = state;
        this.stateF = state2;
        this.label = str;
        this.context = context;
        this.testViewModel = deviceTestViewModel;
    }
}
