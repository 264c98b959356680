/*
 * A coroutine body that reads a network state from a captured state holder and, when its status is
 * FAILED, passes the error_loading resource id and the captured context to y_2.t. It never
 * suspends, so invokeSuspend finishes in one pass and returns Unit. create builds a new instance
 * with the same context and state for each continuation, and invoke chains create with
 * invokeSuspend in that order.
 */
package recipes.progress.ui;

import android.content.Context;

import androidx.fragment.app.y_2;

import com.ixleto.iot.AppResources;
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressScreenKt;
import com.gardaria.core.domain.core.network.NetworkState;
import com.gardaria.core.domain.core.network.Status;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import util.ResultUtils;

import z0.Q0_2;

public final class ProgressErrorToast extends SuspendLambda implements Function2 {
    public final Context $context;
    public final Q0_2 $state$delegate;

    public ProgressErrorToast(Context context, Q0_2 state, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$state$delegate = state;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new ProgressErrorToast(this.$context, this.$state$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProgressErrorToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        NetworkState state = RecipeProgressScreenKt.RecipeProgressScreen$lambda$1(this.$state$delegate);
        // A null state counts like any status other than FAILED, and nothing is passed to y_2.t.
        if ((state != null ? state.getStatus() : null) == Status.FAILED) {
            int error_loading = AppResources.string.error_loading;
            Context context = this.$context;
            y_2.t(context, error_loading, context, 1);
        }
        return Unit.INSTANCE;
    }
}
