/*
 * Wraps a td.f_2 handler and an Attachment as an object with a single-argument invoke. invoke
 * casts its argument to X_2 and passes handler, attachment and that value, in that order, to the
 * news-screen handler for variant 0, or to the chat-screen handler for every other variant.
 */
package app.actions;

import Id.X_2;

import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.gardaria.core.data.model.Attachment;

public final class AttachmentHandler implements td.d_2 {
    // selects which body invoke() runs
    public final int variant;
    public final td.f_2 handler;
    public final Attachment attachment;

    public AttachmentHandler(td.f_2 handler, Attachment attachment, int variant) {
        this.variant = variant;
        this.handler = handler;
        this.attachment = attachment;
    }

    @Override // td.d_2
    public final Object invoke(Object obj) {
        int variant = this.variant;
        Attachment attachment = this.attachment;
        X_2 mutableFlowRef = (X_2) obj;
        td.f_2 handler = this.handler;
        switch (variant) {
            case 0:
                return NewsScreenKt.handleAttachment(handler, attachment, mutableFlowRef);
            // Reached for any variant but 0, negative values included.
            default:
                return ChatScreenKt.handleChatAttachment(handler, attachment, mutableFlowRef);
        }
    }
}
