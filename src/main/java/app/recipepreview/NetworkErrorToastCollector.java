/*
 * Coroutine body that, when run, reads the current NetworkState from the captured state holder. If
 * its status is FAILED, it passes the error_loading string resource and the context to y_2.t.
 * create copies the captured holder and context into a fresh instance for each continuation.
 * invoke builds that instance and runs its body at once. invokeSuspend finishes without ever
 * returning the suspension marker.
 */
package app.recipepreview;

import B7.ResultUtils;

import Fd.CoroutineScope;

import android.content.Context;

import androidx.fragment.app.y_2;

import com.ixleto.iot.R;
import com.gardaria.core.domain.core.network.NetworkState;
import com.gardaria.core.domain.core.network.Status;

import ed.Unit;

import kotlin.coroutines.Continuation;

import jd.CoroutineSingletons;

import kd.SuspendLambda;

import td.Function2;

import z0.AccessControlState;

public final class NetworkErrorToastCollector extends SuspendLambda implements Function2 {
    public final Context context;
    public final AccessControlState stateLiveData;

    public NetworkErrorToastCollector(AccessControlState accessControlState, Context context, Continuation continuation) {
        super(2, continuation);
        this.stateLiveData = accessControlState;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NetworkErrorToastCollector(this.stateLiveData, this.context, continuation);
    }

    @Override // td.Function2
    public final Object invoke(Object obj, Object obj2) {
        NetworkErrorToastCollector networkErrorToastCollector = (NetworkErrorToastCollector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        networkErrorToastCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in on resumption carries a failure, before any state is
        // read.
        ResultUtils.throwOnFailure(obj);
        NetworkState networkState = (NetworkState) this.stateLiveData.getValue();
        // A missing state counts as not failed, so nothing is shown until a NetworkState with
        // FAILED status is present.
        if ((networkState != null ? networkState.getStatus() : null) == Status.FAILED) {
            int messageRes = R.string.error_loading;
            Context context = this.context;
            y_2.t(context, messageRes, context, 1);
        }
        return Unit.INSTANCE;
    }
}
