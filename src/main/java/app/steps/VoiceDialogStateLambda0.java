/*
 * Holds one VoiceDialogViewModel and turns invoke into one of nine view model actions picked by
 * kind. The actions are stopping the view model, showing or hiding history, turning sound off or
 * on, starting or stopping recording, clearing the selected image, or stopping playback.
 */
package app.steps;

import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;

import td.a;

public final class VoiceDialogStateLambda0 implements a {
    // Selects the lambda body run by invoke.
    public final int kind;
    public final VoiceDialogViewModel model;

    /**
     * Kind is the last argument, so new VoiceDialogStateLambda0(vm, 5) calls startRecording(vm) on
     * each invoke.
     */
    public VoiceDialogStateLambda0(VoiceDialogViewModel voiceDialogViewModel, int i) {
        this.kind = i;
        this.model = voiceDialogViewModel;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        VoiceDialogViewModel voiceDialogViewModel = this.model;
        switch (i) {
            case 0:
                return VoiceDialogWidgetKt.stopViewModel(voiceDialogViewModel);
            case 1:
                return VoiceDialogWidgetKt.showHistory(voiceDialogViewModel);
            case 2:
                return VoiceDialogWidgetKt.disableSound(voiceDialogViewModel);
            case 3:
                return VoiceDialogWidgetKt.enableSound(voiceDialogViewModel);
            case 4:
                return VoiceDialogWidgetKt.hideHistory(voiceDialogViewModel);
            case 5:
                return VoiceDialogWidgetKt.startRecording(voiceDialogViewModel);
            case 6:
                return VoiceDialogWidgetKt.clearSelectedImage(voiceDialogViewModel);
            case 7:
                return VoiceDialogWidgetKt.stopRecording(voiceDialogViewModel);
            // Kind 8, and any value outside 0 to 7, stops playback.
            default:
                return VoiceDialogWidgetKt.stopPlayback(voiceDialogViewModel);
        }
    }
}
