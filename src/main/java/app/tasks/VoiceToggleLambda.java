/*
 * Turns a switch callback's Boolean into a write of one voice setting. The stored coroutine scope
 * and data store are passed, with the unboxed value, to the setter chosen by kind, and its result
 * is returned.
 */
package app.tasks;

import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreenKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceSettingsScreenKt;
import com.gardaria.core.data.dataStore.AppDataStore;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class VoiceToggleLambda implements Function1 {

    public final int kind;
    public final CoroutineScope source;
    public final AppDataStore store;

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // Unboxing happens before the switch, so for every kind a non-Boolean argument throws
        // ClassCastException and null throws NullPointerException.
        boolean booleanValue = ((Boolean) value).booleanValue();
        // Kind numbers differ from VoiceDataStoreLambda: here 2 is the start dialog and 3 is
        // voiceover, and any value above 3 reaches the ring speaker setter.
        switch (kind) {
            case 0:
                return AppVoiceExperimentsScreenKt.setDebugMode(this.source, this.store, booleanValue);
            case 1:
                return AppVoiceExperimentsScreenKt.setTimings(this.source, this.store, booleanValue);
            case 2:
                return AppVoiceSettingsScreenKt.setVoiceRecognitionOnStartDialog(this.source, this.store, booleanValue);
            case 3:
                return AppVoiceSettingsScreenKt.setVoiceoverEnabled(this.source, this.store, booleanValue);
            default:
                return AppVoiceSettingsScreenKt.setRingSpeakerEnabled(this.source, this.store, booleanValue);
        }
    }

    public VoiceToggleLambda(CoroutineScope source, AppDataStore store, int kind) {
        this.kind = kind;
        this.source = source;
        this.store = store;
    }
}
