/*
 * Captures a PanelConfig and an AccessControlState. When invoked with a Throwable, it forwards all
 * three to one of five completion handlers, chosen by variant.
 */
package app.chat.background;

import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;

import functions.Function1;

import app.compose.theme.PanelConfig;

import runtime.AccessControlState;

// Merged lambda: the variant field selects which completion handler runs.
public final class ErrorHandlerLambda implements Function1 {
    public final int variant;
    public final PanelConfig panel;
    public final AccessControlState state;

    public ErrorHandlerLambda(PanelConfig panelConfig, AccessControlState accessControlState, int i) {
        // Only 0 to 3 have their own case. Any other value, including a negative one, reaches
        // resetSheetFlag.
        this.variant = i;
        this.panel = panelConfig;
        this.state = accessControlState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return ChatScreenKt.onPanelHidden(this.panel, this.state, (Throwable) obj);
            case 1:
                return ChatScreenKt.onPanelClosed(this.panel, this.state, (Throwable) obj);
            case 2:
                return ChatScreenKt.onPanelDismissed(this.panel, this.state, (Throwable) obj);
            case 3:
                return VoiceDialogWidgetKt.onSheetHidden(this.panel, this.state, (Throwable) obj);
            default:
                return VoiceDialogWidgetKt.resetSheetFlag(this.panel, this.state, (Throwable) obj);
        }
    }
}
