/*
 * Coroutine body that makes a single attempt to resume an interrupted upload on a
 * FirmwareUrlUpdater. It first drops any pending delayed continue, then exits unless the updater
 * is active and in RECONNECTING. Upload state DNE fails with FAILED_TO_UPLOAD, a READY connection
 * receives a continue request for the updater's slotId field, and any other connection state,
 * including no connection at all, fails with LOST_CONNECTION.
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

public final class UrlContinueUploadCoroutine extends SuspendLambda implements Function2 {
    public final FirmwareUrlUpdater updater;

    public UrlContinueUploadCoroutine(FirmwareUrlUpdater firmwareUrlUpdater, Continuation continuation) {
        super(2, continuation);
        this.updater = firmwareUrlUpdater;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UrlContinueUploadCoroutine(this.updater, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UrlContinueUploadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0.f0(obj);
        FirmwareUrlUpdater firmwareUrlUpdater = this.updater;
        // Done before the cancel and status checks, so the pending continue is dropped on every
        // path.
        firmwareUrlUpdater.cancelDelayedContinue();
        if (firmwareUrlUpdater.isCanceled()) {
            return Unit.INSTANCE;
        }
        if (firmwareUrlUpdater.getFirmwareStateActual().getStatus() != FirmwareStatus.RECONNECTING) {
            return Unit.INSTANCE;
        }
        DeviceConnection deviceConnection = firmwareUrlUpdater.getDeviceConnection();
        // With no connection the state is null, which cannot match READY, so the lost-connection
        // error is reported.
        DeviceConnectionState connectionState = deviceConnection != null ? deviceConnection.getConnectionState() : null;
        // DNE takes priority over the connection state: even a READY device gets FAILED_TO_UPLOAD.
        if (firmwareUrlUpdater.getUploadState() == State.DNE) {
            Log.e(FirmwareUrlUpdater.TAG, "sendDone() - in continue");
            // The reconnect timeout is cancelled in both error branches before the error is
            // published, so it does not fire on this attempt afterwards.
            firmwareUrlUpdater.cancelReconnectingTimeout();
            firmwareUrlUpdater.updateFirmwareState$firmware_core_release(FirmwareState.Companion.error(FirmwareError.FAILED_TO_UPLOAD));
            return Unit.INSTANCE;
        } else if (connectionState == DeviceConnectionState.READY) {
            Log.d(FirmwareUrlUpdater.TAG, "sendContinue()");
            // The success branch leaves the timeout running and the status unchanged.
            ConnectionExtKt.continueUpload(deviceConnection, firmwareUrlUpdater.slotId);
            return Unit.INSTANCE;
        } else {
            Log.e(FirmwareUrlUpdater.TAG, "sendContinue() - lost connection");
            firmwareUrlUpdater.cancelReconnectingTimeout();
            firmwareUrlUpdater.updateFirmwareState$firmware_core_release(FirmwareState.Companion.error(FirmwareError.LOST_CONNECTION));
            return Unit.INSTANCE;
        }
    }
}
