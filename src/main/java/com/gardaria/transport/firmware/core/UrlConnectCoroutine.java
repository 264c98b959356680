/*
 * Coroutine body that starts connecting a FirmwareUrlUpdater to its device without suspending.
 * Unless the updater is canceled, it registers the updater's device-found listener with
 * TransportManager, clears the upload state, sets the progress total to the updater's size,
 * publishes the connecting state, arms a 20-second timeout, and asks the updater to update its
 * connection.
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

public final class UrlConnectCoroutine extends SuspendLambda implements Function2 {
    public final FirmwareUrlUpdater updater;

    public UrlConnectCoroutine(FirmwareUrlUpdater firmwareUrlUpdater, Continuation continuation) {
        super(2, continuation);
        this.updater = firmwareUrlUpdater;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance bound to the same updater; invoke uses it to run the body once
        // with Unit as input.
        return new UrlConnectCoroutine(this.updater, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UrlConnectCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0.f0(obj);
        FirmwareUrlUpdater firmwareUrlUpdater = this.updater;
        // A canceled updater returns immediately, leaving listeners and state untouched.
        if (firmwareUrlUpdater.isCanceled()) {
            return Unit.INSTANCE;
        }
        TransportManager.INSTANCE.addOnDeviceFound(firmwareUrlUpdater.onDeviceFound);
        Log.d(FirmwareUrlUpdater.TAG, "connect()");
        firmwareUrlUpdater.setUploadState(null);
        firmwareUrlUpdater.getProgress().setTotalUnitCount(firmwareUrlUpdater.size);
        firmwareUrlUpdater.updateFirmwareState$firmware_core_release(FirmwareState.Companion.getConnecting());
        // Unlike ConnectCoroutine, here the connecting state is published before the 20000 ms
        // timeout is armed, and no version path is cleared.
        firmwareUrlUpdater.startReconnectingTimeout(20000L);
        firmwareUrlUpdater.updateConnection();
        return Unit.INSTANCE;
    }
}
