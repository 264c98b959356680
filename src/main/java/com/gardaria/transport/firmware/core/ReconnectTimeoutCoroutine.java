/*
 * Coroutine body that reacts when a connect or reconnect wait on a FirmwareUpdater runs out.
 * Unless the updater is canceled, it reads the current status: RECONNECTING becomes a
 * FAILED_TO_UPLOAD error, CONNECTING becomes a LOST_CONNECTION error, and every other status is
 * left as it is. A timeout that fires after the update has moved on to another stage therefore has
 * no effect.
 */
package com.gardaria.transport.firmware.core;

import B7.u0;

import Fd.CoroutineScope;

import android.util.Log;

import ed.Unit;

import kotlin.coroutines.Continuation;

import jd.CoroutineSingletons;

import kd.SuspendLambda;

import td.Function2;

public final class ReconnectTimeoutCoroutine extends SuspendLambda implements Function2 {
    public final FirmwareUpdater updater;

    public ReconnectTimeoutCoroutine(FirmwareUpdater firmwareUpdater, Continuation continuation) {
        super(2, continuation);
        this.updater = firmwareUpdater;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReconnectTimeoutCoroutine(this.updater, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReconnectTimeoutCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0.f0(obj);
        FirmwareUpdater firmwareUpdater = this.updater;
        // Checked first so that a canceled update keeps whatever state it already has.
        if (firmwareUpdater.isCanceled()) {
            return Unit.INSTANCE;
        }
        switch (firmwareUpdater.getFirmwareStateActual().getStatus()) {
            case RECONNECTING:
                Log.e(FirmwareUpdater.TAG, "Reconnecting: timeout");
                firmwareUpdater.updateFirmwareState$firmware_core_release(FirmwareState.Companion.error(FirmwareError.FAILED_TO_UPLOAD));
                break;
            // Although placed between the two cases, default still catches only statuses other
            // than RECONNECTING and CONNECTING, and returns without logging.
            default:
                return Unit.INSTANCE;
            case CONNECTING:
                Log.e(FirmwareUpdater.TAG, "Connecting: timeout");
                firmwareUpdater.updateFirmwareState$firmware_core_release(FirmwareState.Companion.error(FirmwareError.LOST_CONNECTION));
                break;
        }
        return Unit.INSTANCE;
    }
}
