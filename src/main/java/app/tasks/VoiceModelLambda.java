/*
 * Renders either the voice experiments screen or the voice settings screen as a Function2 of
 * composer and change flags, passing along the stored MainViewModel and int index.
 */
package app.tasks;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreenKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceSettingsScreenKt;
import com.gardaria.core.ui.MainViewModel;

import kotlin.jvm.functions.Function2;

public final class VoiceModelLambda implements Function2 {

    public final MainViewModel model;
    public final int kind;
    public final int index;

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        MainViewModel mainViewModel = this.model;
        int index = this.index;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changed).intValue();
        // Kind 0 rerenders the experiments screen; every other kind renders the settings screen.
        // The index is forwarded unchanged.
        switch (kind) {
            case 0:
                return AppVoiceExperimentsScreenKt.rerenderScreen(mainViewModel, index, composer, intValue);
            default:
                return AppVoiceSettingsScreenKt.renderAppVoiceSettingsScreen(mainViewModel, index, composer, intValue);
        }
    }

    /**
     * Parameters run model, index, kind. Because index and kind are both int, swapping them at a
     * call site still compiles.
     */
    public VoiceModelLambda(MainViewModel model, int index, int kind) {
        this.kind = kind;
        this.model = model;
        this.index = index;
    }
}
