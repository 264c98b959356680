/*
 * Holds one VoiceDialogViewModel and forwards a single argument to it through one of three
 * handlers. Kind 0 takes a Uri for image selection, kind 1 takes a v_2 for focus changes, and any
 * other kind takes an H_2 for creating a disposable observer.
 */
package app.steps;

import R0.v_2;

import android.net.Uri;

import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;

import z0.H_2;

public final class VoiceDialogUriLambda1 implements td.d_2 {
    // Selects the lambda body run by invoke.
    public final int kind;
    public final VoiceDialogViewModel model;

    public VoiceDialogUriLambda1(VoiceDialogViewModel voiceDialogViewModel, int i) {
        this.kind = i;
        this.model = voiceDialogViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        VoiceDialogViewModel voiceDialogViewModel = this.model;
        switch (i) {
            case 0:
                return VoiceDialogWidgetKt.onImageSelected(voiceDialogViewModel, (Uri) obj);
            case 1:
                return VoiceDialogWidgetKt.onInputFocusChanged(voiceDialogViewModel, (v_2) obj);
            default:
                return VoiceDialogWidgetKt.createDisposableObserver(voiceDialogViewModel, (H_2) obj);
        }
    }
}
