/*
 * Renders one of three voice experiment items (voice AI, custom AI or custom intents) as a
 * Function3 of item scope, composer and change flags. Each renderer receives the stored Q0_2 value
 * and Function1 callback.
 */
package app.tasks;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreenKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import z0.Q0_2;

public final class VoiceTripleLambda implements Function3 {

    public final int kind;
    public final Q0_2 first;
    public final Function1 second;

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changed) {
        int kind = this.kind;
        LazyItemScope lazyItemScope = (LazyItemScope) scope;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changed).intValue();
        // All casts happen before the switch, so wrong argument types fail for every kind. Kind 0
        // is voice AI, 1 is custom AI, and any other value is custom intents.
        switch (kind) {
            case 0:
                return AppVoiceExperimentsScreenKt.renderVoiceAiItem(this.first, this.second, lazyItemScope, composer, intValue);
            case 1:
                return AppVoiceExperimentsScreenKt.renderCustomAiItem(this.first, this.second, lazyItemScope, composer, intValue);
            default:
                return AppVoiceExperimentsScreenKt.renderCustomIntentsItem(this.first, this.second, lazyItemScope, composer, intValue);
        }
    }

    /**
     * Kind is the last argument; values above 2 behave like 2.
     */
    public VoiceTripleLambda(Q0_2 first, Function1 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
