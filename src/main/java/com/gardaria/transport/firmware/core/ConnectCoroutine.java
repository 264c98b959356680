/*
 * Coroutine body that starts a firmware connection attempt for a FirmwareConnectionUpdater and
 * runs to completion without suspending. Unless the updater is already canceled, it registers the
 * updater's device-found listener with TransportManager, clears the upload state and the last
 * version path, arms a 20-second timeout, publishes the connecting state, and then asks the
 * updater to update its connection.
 */
package com.gardaria.transport.firmware.core;

import B7.u0;

import Fd.CoroutineScope;

import android.util.Log;

import com.gardaria.transport.core.base.TransportManager;

import ed.Unit;

import kotlin.coroutines.Continuation;

import jd.CoroutineSingletons;

import kd.SuspendLambda;

import td.Function2;

public final class ConnectCoroutine extends SuspendLambda implements Function2 {
    public final FirmwareConnectionUpdater updater;

    public ConnectCoroutine(FirmwareConnectionUpdater firmwareConnectionUpdater, Continuation continuation) {
        super(2, continuation);
        this.updater = firmwareConnectionUpdater;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance bound to the same updater; invoke uses it to run the body once
        // with Unit as input.
        return new ConnectCoroutine(this.updater, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConnectCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0.f0(obj);
        FirmwareConnectionUpdater firmwareConnectionUpdater = this.updater;
        // A canceled updater stops here, so no listener is registered and none of its state
        // changes.
        if (firmwareConnectionUpdater.isCanceled()) {
            return Unit.INSTANCE;
        }
        TransportManager.INSTANCE.addOnDeviceFound(firmwareConnectionUpdater.onDeviceFound);
        Log.d(FirmwareConnectionUpdater.TAG, "connect()");
        // Resetting the upload state to null before connecting means a DNE state left from an
        // earlier attempt cannot trigger the failure branch in ContinueUploadCoroutine.
        firmwareConnectionUpdater.setUploadState(null);
        firmwareConnectionUpdater.lastVersionPath = null;
        // 20000 ms is 20 seconds, and it is armed before the connecting state is published.
        firmwareConnectionUpdater.startReconnectingTimeout(20000L);
        firmwareConnectionUpdater.updateFirmwareState$firmware_core_release(FirmwareState.Companion.getConnecting());
        firmwareConnectionUpdater.updateConnection();
        return Unit.INSTANCE;
    }
}
