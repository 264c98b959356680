/*
 * A coroutine body that, once launched in a scope, navigates the captured screen state to the
 * device controls destination and then finishes without suspending. create builds a fresh copy
 * bound to a new continuation. invoke chains create and invokeSuspend, so each launch runs on its
 * own copy. invokeSuspend does the actual work.
 */
package app.devicecontrol.callbacks;

import app.navigation.NavOptionsLambda;

import com.ixleto.iot.presentation.core.DeviceDestinations;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import screens.ScreenState;

import util.ResultUtils;

public final class DeviceControlsNavigationContinuation extends SuspendLambda implements Function2 {
    public final ScreenState $strings;

    public DeviceControlsNavigationContinuation(ScreenState screenState, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.$strings = screenState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeviceControlsNavigationContinuation(this.$strings, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeviceControlsNavigationContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so navigation is skipped after an
        // error.
        ResultUtils.throwOnFailure(obj);
        ScreenState screenState = this.$strings;
        DeviceDestinations.Controls controls = DeviceDestinations.Controls.INSTANCE;
        screenState.navigate(new NavOptionsLambda(27), controls);
        // Returns Unit, not the suspended marker, so the coroutine completes in this single step.
        return Unit.INSTANCE;
    }
}
