/*
 * Coroutine body that reads the history screen's network state and, when its status is FAILED,
 * passes the context and the something_went_wrong string resource to y_2.t; for any other outcome
 * it does nothing. invoke builds a fresh copy through create with the same context and state, then
 * runs invokeSuspend on it with Unit, so each run reads the state as it is at that moment. The
 * body never suspends and always finishes with Unit.
 */
package app.history.ui;

import util.ResultUtils;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import androidx.fragment.app.y_2;

import com.ixleto.iot.AppResources;
import com.ixleto.iot.presentation.device.history.HistoryWidgetKt;
import com.gardaria.core.domain.core.network.NetworkState;
import com.gardaria.core.domain.core.network.Status;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.State;

public final class HistoryStateEffect extends SuspendLambda implements Function2 {
    public final Context context;
    public final State historyState;

    public HistoryStateEffect(Context context, State composeState, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.context = context;
        this.historyState = composeState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HistoryStateEffect(this.context, this.historyState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast here, never stored; the new instance carries only the
        // captured context and state.
        HistoryStateEffect historyStateEffect = (HistoryStateEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        historyStateEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        NetworkState HistoryScreen$lambda$1 = HistoryWidgetKt.HistoryScreen$lambda$1(this.historyState);
        // A null NetworkState yields a null status, so only an explicit FAILED status triggers the
        // call.
        if ((HistoryScreen$lambda$1 != null ? HistoryScreen$lambda$1.getStatus() : null) == Status.FAILED) {
            y_2.t(this.context, AppResources.string.something_went_wrong, this.context, 0);
        }
        return Unit.INSTANCE;
    }
}
