/*
 * Holds the suspended state of the view model's loadAclState call so that the call can pick up
 * where it stopped. result receives the value the coroutine is resumed with, label records the
 * resume point, and the view model is kept so that invokeSuspend knows which object to re-enter.
 */
package app.acl;

import com.ixleto.iot.application.device.acl.AccessControlViewModel;
import com.gardaria.core.domain.core.objects.Either;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadAclStateContinuation extends ContinuationImpl {
    public Either L$0;
    public Object result;
    public int label;
    public final AccessControlViewModel viewModel;

    public LoadAclStateContinuation(AccessControlViewModel accessControlViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = accessControlViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // Passes this same object back to loadAclState, so the call sees the stored result and the
        // flagged label instead of a fresh continuation.
        return this.viewModel.loadAclState(this);
    }
}
