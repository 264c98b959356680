/*
 * Suspend lambda that runs one of three selection actions on a MapStateCollector, chosen by
 * actionLabel: 0 updates the selection with true, 1 clears it, and any other value refreshes it.
 * invoke builds a fresh copy through create with the given completion and runs that copy's body at
 * once. create keeps the owner and maps the label to 0, 1 or 2. The body returns Unit right after
 * its action.
 */
package text.selection;

import results.ResultUtils;

import coroutines.CoroutineScope;

import base.Unit;

import intrinsics.CoroutineSingletons;

import coroutineimpl.SuspendLambda;

import kotlin.coroutines.Continuation;

import functions.Function2;

public final class ManagerCoroutine extends SuspendLambda implements Function2 {
    /**
     * Fixed for each instance; create reads it so that every copy runs the same action.
     */
    public final int actionLabel;
    public final MapStateCollector owner;

    public ManagerCoroutine(MapStateCollector owner, Continuation completion, int flags) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, completion);
        this.actionLabel = flags;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int label = actionLabel;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        // All branches do the same thing; the copy's own label later picks the action inside
        // invokeSuspend.
        switch (label) {
            case 0: {
                ManagerCoroutine coroutine = (ManagerCoroutine) create(scope, completion);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                ManagerCoroutine coroutine = (ManagerCoroutine) create(scope, completion);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                ManagerCoroutine coroutine = (ManagerCoroutine) create(scope, completion);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        return switch (actionLabel) {
            case 0 ->
                    new ManagerCoroutine(owner, completion, 0);
            case 1 ->
                    new ManagerCoroutine(owner, completion, 1);
            default ->
                    new ManagerCoroutine(owner, completion, 2);
        };
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        return switch (actionLabel) {
            case 0 -> {
                CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows when the value it resumed with carries a failure, before the owner is
                // touched.
                ResultUtils.throwOnFailure(obj);
                owner.updateSelection(true);
                yield Unit.INSTANCE;
            }
            case 1 -> {
                CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                owner.clearSelection();
                yield Unit.INSTANCE;
            }
            default -> {
                CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                owner.refreshSelection();
                yield Unit.INSTANCE;
            }
        };
    }
}
