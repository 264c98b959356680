/*
 * Adapts one of two chat-screen composables into a three-argument function for animated-visibility
 * content. The model is captured once, and each call forwards it along with the scope, composer
 * and change flags the caller passes in.
 */
package app.chat.background;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;

import kotlin.jvm.functions.Function3;

import X0.c_2;

// Animated visibility content of the chat screen; kind selects which block is shown.
public final class ChatScreenLambda implements Function3 {

    public final int kind;
    public final c_2 model;

    public ChatScreenLambda(c_2 model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Only kind 0 picks the preview content; every other value, including negatives, gets the
        // overlay content. Casts run on each call, so a wrong argument type fails here.
        switch (this.kind) {
            case 0: {
                return ChatScreenKt.attachmentPreviewContent((c_2)this.model, (AnimatedVisibilityScope)scope, (Composer)composer, (Integer)changed);
            }
            default: {
                return ChatScreenKt.attachmentOverlayContent((c_2)this.model, (AnimatedVisibilityScope)scope, (Composer)composer, (Integer)changed);
            }
        }
    }
}
