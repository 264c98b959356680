/*
 * Runs one of three main-view-model actions as a Kotlin suspend lambda chosen by stateIndex. Index
 * 0 stops the simple demo mode, 1 refreshes the profile, and any other value switches demo mode
 * off and then deletes all demo devices. invoke builds a fresh instance for the given continuation
 * via create and runs its body once. None of the bodies suspend, so each finishes in that single
 * call.
 */
package app.callbacks;

import util.ResultUtils;

import com.gardaria.core.ui.MainViewModel;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MainViewModelCoroutine extends SuspendLambda implements Function2 {
    public final int stateIndex;
    public final MainViewModel mainViewModel;

    public MainViewModelCoroutine(MainViewModel mainViewModel, Continuation continuation, int stateIndex) {
        super(2, continuation);
        this.stateIndex = stateIndex;
        this.mainViewModel = mainViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // All three branches build the same copy; keeping stateIndex is what makes the new
        // instance run the same action.
        switch (this.stateIndex) {
            case 0:
                return new MainViewModelCoroutine(this.mainViewModel, continuation, this.stateIndex);
            case 1:
                return new MainViewModelCoroutine(this.mainViewModel, continuation, this.stateIndex);
            default:
                return new MainViewModelCoroutine(this.mainViewModel, continuation, this.stateIndex);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The branches are identical; the action is chosen only in invokeSuspend.
        switch (this.stateIndex) {
            case 0:
                return ((MainViewModelCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
             case 1:
                return ((MainViewModelCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((MainViewModelCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.stateIndex) {
            case 0:
                Unit unit = Unit.INSTANCE;
                CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Fails fast if the coroutine was resumed with a failure result.
                ResultUtils.throwOnFailure(obj);
                this.mainViewModel.stopSimpleDemoMode();
                return unit;
            case 1:
                Unit unit2 = Unit.INSTANCE;
                CoroutineSingletons coroutineSuspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                this.mainViewModel.refreshProfile();
                return unit2;
            default:
                Unit unit3 = Unit.INSTANCE;
                CoroutineSingletons coroutineSuspended3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                // Demo mode is cleared before the demo devices are deleted, and the deletion goes
                // through the view model's own device manager field.
                this.mainViewModel.setDemoMode(false);
                this.mainViewModel.userDeviceManager.deleteAllDemo();
                return unit3;
        }
    }
}
