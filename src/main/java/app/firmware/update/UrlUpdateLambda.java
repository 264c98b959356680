/*
 * Wraps two FirmwareUrlUpdater actions as coroutine bodies that take a CoroutineScope. Kind 0
 * calls disconnectSynced, and any other kind calls updateConnection. invoke creates a fresh
 * instance through create and immediately runs its invokeSuspend with Unit. Each run thus gets its
 * own continuation while the updater is shared.
 */
package app.firmware.update;

import com.gardaria.transport.firmware.core.FirmwareUrlUpdater;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import util.ResultUtils;

public final class UrlUpdateLambda extends SuspendLambda implements Function2 {
    public final int kind;
    public final FirmwareUrlUpdater updater;

    /**
     * The arity 2 given to super matches the scope and continuation pair that invoke receives.
     */
    public UrlUpdateLambda(FirmwareUrlUpdater updater, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.updater = updater;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Kind 0 stays 0, and any other value becomes 1. Since every non-zero kind already reaches
        // updateConnection, the mapping changes nothing.
        switch (this.kind) {
            case 0:
                return new UrlUpdateLambda(this.updater, continuation, 0);
            default:
                return new UrlUpdateLambda(this.updater, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        CoroutineScope scope = (CoroutineScope) p1;
        Continuation continuation = (Continuation) p2;
        switch (i) {
            case 0:
                {
                    // The branch returns Unit without looking at invokeSuspend's return value. The
                    // body makes only plain calls, so the updater work is done before invoke
                    // returns.
                    UrlUpdateLambda lambda = (UrlUpdateLambda) create(scope, continuation);
                    Unit unit = Unit.INSTANCE;
                    lambda.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    UrlUpdateLambda lambda = (UrlUpdateLambda) create(scope, continuation);
                    Unit unit = Unit.INSTANCE;
                    lambda.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        FirmwareUrlUpdater updater = this.updater;
        switch (i) {
            case 0:
                // The resumed value is checked with ResultUtils.throwOnFailure before the updater
                // is used, so an exception from that check skips the updater call.
                ResultUtils.throwOnFailure(obj);
                updater.disconnectSynced();
                return unit;
            default:
                ResultUtils.throwOnFailure(obj);
                updater.updateConnection();
                return unit;
        }
    }
}
