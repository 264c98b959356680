/*
 * Runs one of two short main-activity jobs as a Kotlin suspend lambda: index 0 offers the app
 * review prompt, and any other index deletes expired log files. The launcher calls invoke with a
 * scope and continuation, which creates a fresh copy bound to that continuation and runs its body
 * once. The body never suspends, so it completes in that single step.
 */
package app.callbacks;

import util.ResultUtils;

import com.ixleto.iot.presentation.MainActivity;
import com.gardaria.tools.logwriter.LogWriter;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MainActivityCoroutine extends SuspendLambda implements Function2 {

    public final int stateIndex;

    public final MainActivity mainActivity;

    public MainActivityCoroutine(MainActivity mainActivity, Continuation continuation, int stateIndex) {
        super(2, continuation);
        this.stateIndex = stateIndex;
        this.mainActivity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy keeps stateIndex so the same job runs; the first argument, the coroutine scope,
        // is not used.
        return new MainActivityCoroutine(this.mainActivity, continuation, this.stateIndex);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.stateIndex) {
            case 0:
                // Both branches are identical; the index only matters inside invokeSuspend.
                return ((MainActivityCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((MainActivityCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        switch (this.stateIndex) {
            case 0:
                Unit unit = Unit.INSTANCE;
                CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the resume value carries a failure, before any work starts.
                ResultUtils.throwOnFailure(obj);
                this.mainActivity.showAppReviewIfCan();

                return unit;
            default:

                Unit unit2 = Unit.INSTANCE;
                CoroutineSingletons coroutineSuspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                LogWriter.INSTANCE.deleteExpiredLogs(this.mainActivity);
                return unit2;
        }
    }
}
