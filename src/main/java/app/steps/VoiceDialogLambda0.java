/*
 * Pairs an H_2 with a callback and on invoke passes both to one of three navigation helpers:
 * opening the auth screen, opening voice settings, or going back from recipe search.
 */
package app.steps;

import com.ixleto.iot.presentation.device.recipes.search.SearchRecipesScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;

import o3.H_2;

import td.a;

public final class VoiceDialogLambda0 implements a {
    // Selects the lambda body run by invoke.
    public final int kind;
    public final a callback;
    public final H_2 owner;

    /**
     * This two-argument constructor fixes kind to 2, the navigateBackIfAvailable branch. The
     * three-argument constructor takes kind last and allows any kind.
     */
    public VoiceDialogLambda0(H_2 screenState, a function0) {
        this.kind = 2;
        this.owner = screenState;
        this.callback = function0;
    }

    public VoiceDialogLambda0(a function0, H_2 screenState, int i) {
        this.kind = i;
        this.owner = screenState;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                a function0 = this.callback;
                return VoiceDialogWidgetKt.openAuthScreen(this.owner, function0);
            case 1:
                a function01 = this.callback;
                return VoiceDialogWidgetKt.openVoiceSettings(this.owner, function01);
            default:
                return SearchRecipesScreenKt.navigateBackIfAvailable(this.owner, this.callback);
        }
    }
}
