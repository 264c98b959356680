/*
 * Holds the resume state for handleNextPostEvent. On resumption it stores the result, sets the
 * sign bit of label and calls back into the view model with itself, and L$0 provides a slot for a
 * Mutex.
 */
package app.presentation.dialog;

import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class VoiceDialogPostEventContinuation extends ContinuationImpl {
    public int label;
    public final VoiceDialogViewModel this$0;

    public Mutex L$0;

    public Object result;
    public VoiceDialogPostEventContinuation(VoiceDialogViewModel this$0, Continuation $completion) {
        super($completion);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleNextPostEvent(this);
    }
}
