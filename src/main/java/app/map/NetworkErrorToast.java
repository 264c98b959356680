/*
 * A two-argument suspend lambda that reads a network status from the given Compose state when it
 * runs. If that status is FAILED, it passes the something_went_wrong string resource and the
 * context to y_2.t. The variant fixed at construction picks the accessor: 0 reads through the
 * CategoryPicker lambda and any other value through the FurniturePicker one. Both create and
 * invoke build a fresh instance with the same context, state and variant. invokeSuspend never
 * suspends and returns Unit.
 */
package app.map;

import util.ResultUtils;

import android.content.Context;

import androidx.fragment.app.y_2;

import com.gardaria.core.AppResources;
import com.gardaria.core.domain.core.network.Status;
import com.gardaria.core.presentation.map.MapScreenKt;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import state.ComposeState;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

public final class NetworkErrorToast extends SuspendLambda implements Function2 {
    public final int variant;
    public final Context context;
    public final ComposeState stateHolder;

    public NetworkErrorToast(Context context, ComposeState composeState, Continuation continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.context = context;
        this.stateHolder = composeState;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance keeps this variant, so a run started from a copy checks the same
        // picker's state.
        switch (this.variant) {
            case 0:
                ComposeState composeState = this.stateHolder;
                return new NetworkErrorToast(this.context, composeState, continuation, 0);
            default:
                ComposeState composeState2 = this.stateHolder;
                return new NetworkErrorToast(this.context, composeState2, continuation, 1);
        }
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ComposeState composeState = this.stateHolder;
                // invoke ignores its first argument and does not check for the suspended marker,
                // because invokeSuspend here always completes at once.
                new NetworkErrorToast(this.context, composeState, (Continuation) obj2, 0).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ComposeState composeState2 = this.stateHolder;
                new NetworkErrorToast(this.context, composeState2, (Continuation) obj2, 1).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the resumed value is a failure result, before any state is read.
                ResultUtils.throwOnFailure(obj);
                // Status is read at the moment the lambda runs, and any status other than FAILED
                // does nothing.
                if (MapScreenKt.CategoryPicker$lambda$395(this.stateHolder).getNetworkState().getStatus() == Status.FAILED) {
                    y_2.t(this.context, AppResources.string.something_went_wrong, this.context, 0);
                }
                return Unit.INSTANCE;
            default:
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                if (MapScreenKt.FurniturePicker$lambda$403(this.stateHolder).getNetworkState().getStatus() == Status.FAILED) {
                    y_2.t(this.context, AppResources.string.something_went_wrong, this.context, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
