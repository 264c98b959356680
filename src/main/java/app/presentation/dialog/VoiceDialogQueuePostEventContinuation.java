/*
 * Holds the resume state for queuePostEvent. On resumption it stores the result, sets the sign bit
 * of label and re-enters the view model with itself, passing null as the event. L$0 and L$1
 * provide slots for a VoiceSseEvent and a Mutex.
 */
package app.presentation.dialog;

import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;
import com.gardaria.core.domain.voice.control.VoiceSseEvent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class VoiceDialogQueuePostEventContinuation extends ContinuationImpl {
    public int label;
    public final VoiceDialogViewModel this$0;

    public VoiceSseEvent L$0;
    public Mutex L$1;

    public Object result;
    public VoiceDialogQueuePostEventContinuation(VoiceDialogViewModel this$0, Continuation $completion) {
        super($completion);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.queuePostEvent(null, this);
    }
}
