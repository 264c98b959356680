/*
 * Wraps an Attachment and a td.g_2 callback so they can be passed as one object with a
 * single-argument invoke. invoke casts its argument to X_2 and hands all three values to a
 * news-screen helper when variant is 0, or to a chat-screen helper otherwise, and returns that
 * helper's result.
 */
package app.actions;

import Id.X_2;

import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.data.model.Attachment;

public final class AttachmentCallback implements td.d_2 {
    // selects which body invoke() runs
    public final int variant;
    public final Attachment attachment;
    public final td.g_2 callback;

    public AttachmentCallback(Attachment attachment, td.g_2 callback, int variant) {
        this.variant = variant;
        this.attachment = attachment;
        this.callback = callback;
    }

    @Override // td.d_2
    public final Object invoke(Object obj) {
        int variant = this.variant;
        Attachment attachment = this.attachment;
        // A non-null argument that is not an X_2 throws ClassCastException here, before any helper
        // runs.
        X_2 mutableFlowRef = (X_2) obj;
        td.g_2 callback = this.callback;
        switch (variant) {
            case 0:
                return NewsScreenKt.handleAttachmentCallback(attachment, callback, mutableFlowRef);
            default:
                return ChatScreenKt.handleChatAttachmentCallback(attachment, callback, mutableFlowRef);
        }
    }
}
