/*
 * Forwards one stored c0_2 value and the three Function3 arguments to one of four row renderers
 * chosen by kind. The choices are a notifications item, the SSL row or enabled row of the MQTT
 * screen, and the cross-scan toggle of the add-device screen.
 */
package app.tasks;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.device.openmqtt.OpenMqttScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreenKt;

import kotlin.jvm.functions.Function3;

import z0.c0_2;

public final class VoiceSettingsLambda implements Function3 {

    public final int kind;

    public final c0_2 state;

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Kinds 1 and 2 cast the scope to d0.c0_2 rather than LazyItemScope, so those instances
        // must be invoked with a scope of that type. Any kind other than 0 to 2 uses the
        // cross-scan toggle.
        switch (this.kind) {
            case 0:
                return AppVoiceExperimentsScreenKt.renderNotificationsItem(this.state, (LazyItemScope) scope, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return OpenMqttScreenKt.SslRow(this.state, (d0.c0_2) scope, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return OpenMqttScreenKt.EnabledRow(this.state, (d0.c0_2) scope, (Composer) composer, ((Integer) changed).intValue());
            default:
                return AddDeviceScreenKt.crossScanToggleItem(this.state, (LazyItemScope) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    public VoiceSettingsLambda(c0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }
}
