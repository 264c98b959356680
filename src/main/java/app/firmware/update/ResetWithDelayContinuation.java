/*
 * Holds the suspended state of FirmwareConnectionUpdater.sendResetWithDelay, so that method can be
 * re-entered with this same object when its awaited step resumes.
 */
package app.firmware.update;

import com.gardaria.transport.firmware.core.FirmwareConnectionUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResetWithDelayContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FirmwareConnectionUpdater updater;

    public ResetWithDelayContinuation(FirmwareConnectionUpdater updater, Continuation continuation) {
        super(continuation);
        this.updater = updater;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // the sign bit marks the call as a resumption
        this.label |= 0x80000000;
        // The updater gets this object back, so the saved result and flagged label are visible to
        // it on re-entry.
        return this.updater.sendResetWithDelay(this);
    }
}
