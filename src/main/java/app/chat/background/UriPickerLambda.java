/*
 * Captures the chat context, view model, coroutine scope, panel and state. When invoked with a
 * Uri, it forwards all five plus that Uri to one of two chat-screen handlers.
 */
package app.chat.background;

import coroutines.CoroutineScope;

import android.content.Context;
import android.net.Uri;

import com.ixleto.iot.application.profile.chat.ChatViewModel;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;

import functions.Function1;

import app.compose.theme.PanelConfig;

import runtime.AccessControlState;

// Merged lambda: the variant field selects which picked-Uri handler runs.
public final class UriPickerLambda implements Function1 {
    public final int variant;
    public final Context context;
    public final ChatViewModel viewModel;
    public final CoroutineScope scope;
    public final PanelConfig panel;
    public final AccessControlState state;

    public UriPickerLambda(Context context, ChatViewModel chatViewModel, CoroutineScope coroutineScope, PanelConfig panelConfig, AccessControlState accessControlState, int i) {
        // The variant comes last in the constructor. 0 selects onUriPicked and any other value
        // selects onUriSelected.
        this.variant = i;
        this.context = context;
        this.viewModel = chatViewModel;
        this.scope = coroutineScope;
        this.panel = panelConfig;
        this.state = accessControlState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return ChatScreenKt.onUriPicked(this.context, this.viewModel, this.scope, this.panel, this.state, (Uri) obj);
            default:
                return ChatScreenKt.onUriSelected(this.context, this.viewModel, this.scope, this.panel, this.state, (Uri) obj);
        }
    }
}
