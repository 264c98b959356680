/*
 * Five coroutine bodies over one shared AccessControlState, picked by caseIndex, each making a
 * single synchronous state change. Index 0 passes the state with false to a configurator screen
 * lambda. Index 1 clears the state to null. Indices 2, 3 and 4 each flip a Boolean held in the
 * state. create and invoke build a copy with the same state and an index clamped into 0 to 4
 * before invokeSuspend runs. Every branch returns Unit without suspending, so invoke returns Unit
 * directly.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;

import common.ResultUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import runtime.AccessControlState;

public final class ConfiguratorToggleAction extends SuspendLambda implements Function2 {
    public final AccessControlState state;

    /**
     * Values outside 0 to 3 are turned into 4 by create, and the default branch of invokeSuspend
     * handles them.
     */
    public final int caseIndex;

    public ConfiguratorToggleAction(AccessControlState state, Continuation continuation, int caseIndex) {
        super(2, continuation);
        this.state = state;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        switch(this.caseIndex) {
            case 0:
                return new ConfiguratorToggleAction((AccessControlState)this.state, (Continuation)completion, 0);
            case 1:
                return new ConfiguratorToggleAction((AccessControlState)this.state, (Continuation)completion, 1);
            case 2:
                return new ConfiguratorToggleAction((AccessControlState)this.state, (Continuation)completion, 2);
            case 3:
                return new ConfiguratorToggleAction((AccessControlState)this.state, (Continuation)completion, 3);
            default:
                // Negative or large indexes land here too; for example, index 7 yields a copy with
                // index 4.
                return new ConfiguratorToggleAction((AccessControlState)this.state, (Continuation)completion, 4);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope completion = (CoroutineScope)scopeArg;
        Continuation continuation = (Continuation)continuationArg;
        ConfiguratorToggleAction action;
        Unit unit;
        switch(this.caseIndex) {
            case 0:
                // Every case routes through create, so the copy that runs always carries an index
                // from 0 to 4.
                action = (ConfiguratorToggleAction)this.create(completion, continuation);
                unit = Unit.INSTANCE;
                action.invokeSuspend(unit);
                return unit;
            case 1:
                action = (ConfiguratorToggleAction)this.create(completion, continuation);
                unit = Unit.INSTANCE;
                action.invokeSuspend(unit);
                return unit;
            case 2:
                action = (ConfiguratorToggleAction)this.create(completion, continuation);
                unit = Unit.INSTANCE;
                action.invokeSuspend(unit);
                return unit;
            case 3:
                action = (ConfiguratorToggleAction)this.create(completion, continuation);
                unit = Unit.INSTANCE;
                action.invokeSuspend(unit);
                return unit;
            case 4:
            default:
                action = (ConfiguratorToggleAction)this.create(completion, continuation);
                unit = Unit.INSTANCE;
                action.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AccessControlState state = this.state;
        switch(this.caseIndex) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // Delegates to the screen's lambda with the flag false instead of writing the
                // state here.
                ConfiguratorScreenKt.ConfiguratorScreen$lambda$11((AccessControlState)state, false);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons suspended1 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // Clearing to null affects the toggle branches: they unbox the value, so they
                // require a non-null Boolean.
                state.setValue((Object)null);
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                AccessControlState target = state;
                // Precondition: the state holds a Boolean. Null throws NullPointerException on
                // unboxing, and any other type throws ClassCastException.
                boolean it = ((Boolean)state.getValue()).booleanValue();
                // Example: true becomes false and false becomes true; the read and the write are
                // separate calls, not one atomic swap.
                target.setValue(Boolean.valueOf(!it));
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons suspended3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);

                AccessControlState target1 = state;
                // Same flip as index 2, reusing the local declared there.
                it = ((Boolean)state.getValue()).booleanValue();
                target1.setValue(Boolean.valueOf(!it));
                return Unit.INSTANCE;
            default:
                CoroutineSingletons suspended4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                AccessControlState target2 = state;
                // Reached for index 4 and for any value create clamped to 4.
                it = ((Boolean)state.getValue()).booleanValue();
                target2.setValue(Boolean.valueOf(!it));
                return Unit.INSTANCE;
        }

    }
}
