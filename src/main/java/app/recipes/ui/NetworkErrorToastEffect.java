/*
 * Coroutine body that reads the current network state once. Only when its status is FAILED does it
 * pass the context and the error_loading string resource to y_2.t. It has no suspension points and
 * finishes with Unit. Each invoke builds a fresh copy from the stored state holder and context,
 * then runs it directly.
 */
package app.recipes.ui;

import util.ResultUtils;

import concurrent.CoroutineScope;

import android.content.Context;

import androidx.fragment.app.y_2;

import com.ixleto.iot.AppResources;
import com.gardaria.core.domain.core.network.NetworkState;
import com.gardaria.core.domain.core.network.Status;

import lang.Unit;

import intrinsics.CoroutineSingletons;

import coroutines.SuspendLambda;

import kotlin.coroutines.Continuation;

import functions.Function2;

import compose.AccessControlState;

public final class NetworkErrorToastEffect extends SuspendLambda implements Function2 {
    public final AccessControlState stateFlow;
    public final Context context;

    public NetworkErrorToastEffect(AccessControlState stateFlow, Context context, Continuation continuation) {
        super(2, continuation);
        this.stateFlow = stateFlow;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Copies only the two stored fields and takes the new completion, so each run starts with
        // no leftover state.
        return new NetworkErrorToastEffect(this.stateFlow, this.context, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope and the second a Continuation. The scope is
        // not kept, and the result of invokeSuspend is ignored because the body always completes
        // with Unit.
        NetworkErrorToastEffect effect = (NetworkErrorToastEffect) create(((CoroutineScope) obj), ((Continuation) obj2));
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, so the state check below runs only
        // after a normal resume.
        ResultUtils.throwOnFailure(obj);
        NetworkState networkState = (NetworkState) this.stateFlow.getValue();
        // A null state and any status other than FAILED both skip the call, so loading or success
        // states produce nothing.
        if ((networkState != null ? networkState.getStatus() : null) == Status.FAILED) {
            y_2.t(this.context, AppResources.string.error_loading, (Context)this.context, 1);
        }
        return Unit.INSTANCE;
    }
}
