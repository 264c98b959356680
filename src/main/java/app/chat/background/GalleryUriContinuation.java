/*
 * Holds the state of a suspended gallery-image handler in the chat screen between suspension and
 * resume.
 */
package app.chat.background;

import com.ixleto.iot.application.profile.chat.ChatViewModel;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GalleryUriContinuation
extends ContinuationImpl {

    /**
     * These are kept across the suspension point, alongside the resumed value in result and the
     * state index in label.
     */
    public ChatViewModel viewModel;
    public File file;
    public String fileName;
    public Object result;
    public int label;

    public GalleryUriContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Keeps the value or failure the coroutine resumed with, then re-enters the handler with
        // null arguments and this object, so the handler must read its state from these fields.
        this.result = result;
        // Sign bit marks this call as a resume of the suspended gallery handler.
        this.label = this.label | Integer.MIN_VALUE;
        return ChatScreenKt.ChatScreen$handleGalleryImageUri(null, null, null, this);
    }
}
