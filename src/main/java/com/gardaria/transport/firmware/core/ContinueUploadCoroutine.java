/*
 * Coroutine body that decides, once, whether an interrupted firmware upload can resume. It cancels
 * any pending delayed continue, then does nothing if the updater is canceled or its current status
 * is not RECONNECTING. Otherwise the stored upload state and the device connection pick one of
 * three outcomes: a DNE upload state ends in FAILED_TO_UPLOAD, a READY connection gets a continue
 * request for the updater's slot, and anything else ends in LOST_CONNECTION.
 */
package com.gardaria.transport.firmware.core;

import B7.u0;

import Fd.CoroutineScope;

import android.util.Log;

import com.gardaria.transport.core.connection.DeviceConnection;
import com.gardaria.transport.core.connection.DeviceConnectionState;

import ed.Unit;

import kotlin.coroutines.Continuation;

import jd.CoroutineSingletons;

import kd.SuspendLambda;

import td.Function2;

public final class ContinueUploadCoroutine extends SuspendLambda implements Function2 {
    public final FirmwareConnectionUpdater updater;

    public ContinueUploadCoroutine(FirmwareConnectionUpdater updater, Continuation continuation) {
        super(2, continuation);
        this.updater = updater;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContinueUploadCoroutine(this.updater, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContinueUploadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0.f0(obj);
        FirmwareConnectionUpdater firmwareConnectionUpdater = this.updater;
        // Cancelling first drops a queued delayed continue even when the checks below return
        // early, so the continue cannot run twice.
        firmwareConnectionUpdater.cancelDelayedContinue();
        if (firmwareConnectionUpdater.isCanceled()) {
            return Unit.INSTANCE;
        }
        if (firmwareConnectionUpdater.getFirmwareStateActual().getStatus() != FirmwareStatus.RECONNECTING) {
            return Unit.INSTANCE;
        }
        DeviceConnection deviceConnection = firmwareConnectionUpdater.getDeviceConnection();
        // A missing connection gives a null state, which never equals READY and so falls to the
        // lost-connection branch.
        DeviceConnectionState connectionState = deviceConnection != null ? deviceConnection.getConnectionState() : null;
        // The DNE check comes before the connection check, so a DNE state fails the upload even
        // when the connection is READY.
        if (firmwareConnectionUpdater.getUploadState() == State.DNE) {
            Log.e(FirmwareConnectionUpdater.TAG, "sendDone() - in continue");
            // Both failure branches cancel the reconnect timeout before publishing the error, so
            // that timeout does not also act on this attempt.
            firmwareConnectionUpdater.cancelReconnectingTimeout();
            firmwareConnectionUpdater.updateFirmwareState$firmware_core_release(FirmwareState.Companion.error(FirmwareError.FAILED_TO_UPLOAD));
            return Unit.INSTANCE;
        } else if (connectionState == DeviceConnectionState.READY) {
            Log.d(FirmwareConnectionUpdater.TAG, "sendContinue()");
            // On success the timeout stays armed and the status is not changed here.
            ConnectionExtKt.continueUpload(deviceConnection, firmwareConnectionUpdater.getSlotId());
            return Unit.INSTANCE;
        } else {
            Log.e(FirmwareConnectionUpdater.TAG, "sendContinue() - lost connection");
            firmwareConnectionUpdater.cancelReconnectingTimeout();
            firmwareConnectionUpdater.updateFirmwareState$firmware_core_release(FirmwareState.Companion.error(FirmwareError.LOST_CONNECTION));
            return Unit.INSTANCE;
        }
    }
}
