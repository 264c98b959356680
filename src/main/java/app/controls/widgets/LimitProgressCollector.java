/*
 * Converts a limit value to a progress fraction and reports it through a callback only when it
 * differs from the progress already held. invoke runs a fresh copy from create straight through
 * invokeSuspend, which never suspends.
 */
package app.controls.widgets;

import com.gardaria.core.data.model.Limit;
import com.gardaria.core.data.model.LimitKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LimitProgressCollector extends SuspendLambda implements Function2 {
    public final double $limitValue;
    public final Function1 $onProgress;
    public final float $progress;
    public final Limit $this_with;

    public LimitProgressCollector(Limit $this_with, double $limitValue, float $progress, Function1 $onProgress, Continuation $completion) {
        super(2, $completion);
        this.$this_with = $this_with;
        this.$limitValue = $limitValue;
        this.$progress = $progress;
        this.$onProgress = $onProgress;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new LimitProgressCollector(this.$this_with, this.$limitValue, this.$progress, this.$onProgress, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object continuation) {
        LimitProgressCollector collector = (LimitProgressCollector) create(p1, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Limit limit = this.$this_with;
        // A null limit yields progress 0, so any nonzero held progress is reset to 0 through the
        // callback.
        float progress = limit != null ? LimitKt.getConvertValueToProgress(limit, this.$limitValue) : 0.0f;
        // Exact float comparison: any change, however small, fires the callback. An equal value,
        // such as a recomputed 0.5 against a held 0.5, does not.
        if (this.$progress != progress) {
            this.$onProgress.invoke(Boxing.boxFloat(progress));
        }
        return Unit.INSTANCE;
    }
}
