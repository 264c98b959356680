/*
 * Adapts one of five lazy-list item renderers for the voice screens to a Function3 of item scope,
 * composer and change flags. The constructor stores a coroutine scope, a data store, a Q0_2 value
 * and a kind. invoke casts its three Object arguments, unboxes the change flags and forwards
 * everything to the renderer chosen by kind, returning its result.
 */
package app.tasks;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreenKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceSettingsScreenKt;
import com.gardaria.core.data.dataStore.AppDataStore;

import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

import z0.Q0_2;

public final class VoiceDataStoreLambda implements Function3 {

    public final int kind;
    public final CoroutineScope source;
    public final AppDataStore store;
    public final Q0_2 state;

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        int kind = this.kind;
        // 0 renders the debug-mode item, 1 the timings item, 2 the voiceover switch and 3 the ring
        // speaker switch. Any other kind, 4 included, falls through to the start-dialog switch.
        switch (kind) {
            case 0:
                // changed must be a boxed Integer; a null here throws NullPointerException on
                // unboxing.
                return AppVoiceExperimentsScreenKt.renderDebugModeItem(this.source, this.store, this.state, (LazyItemScope) scope, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return AppVoiceExperimentsScreenKt.renderTimingsItem(this.source, this.store, this.state, (LazyItemScope) scope, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return AppVoiceSettingsScreenKt.buildVoiceoverSwitch(this.source, this.store, this.state, (LazyItemScope) scope, (Composer) composer, ((Integer) changed).intValue());
            case 3:
                return AppVoiceSettingsScreenKt.buildRingSpeakerSwitch(this.source, this.store, this.state, (LazyItemScope) scope, (Composer) composer, ((Integer) changed).intValue());
            default:
                return AppVoiceSettingsScreenKt.buildStartDialogSwitch(this.source, this.store, this.state, (LazyItemScope) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    public VoiceDataStoreLambda(CoroutineScope source, AppDataStore store, Q0_2 state, int kind) {
        this.kind = kind;
        this.source = source;
        this.store = store;
        this.state = state;
    }
}
