/*
 * Holds a VoiceTemperament and, on invoke, renders its title when kind is 0 or its description for
 * any other kind. Both calls pass the first argument as n_2 and the second unboxed to int.
 */
package voice.device.lambdas;

import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;
import com.gardaria.core.domain.voice.entity.VoiceTemperament;

import z0.n_2;

public final class VoiceTemperamentLambda2 implements td.f_2 {
    // Selects which lambda body invoke dispatches to.
    public final int kind;
    public final VoiceTemperament state;

    /**
     * The temperament is stored in the field named state, and it is the only captured value that
     * either composable receives.
     */
    public VoiceTemperamentLambda2(VoiceTemperament voiceTemperament, int i) {
        this.kind = i;
        this.state = voiceTemperament;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return DeviceVoiceScreenKt.temperamentTitle(this.state, (n_2) obj, ((Number) obj2).intValue());
            default:
                return DeviceVoiceScreenKt.temperamentDescription(this.state, (n_2) obj, ((Number) obj2).intValue());
        }
    }
}
