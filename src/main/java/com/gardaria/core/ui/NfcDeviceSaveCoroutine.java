/*
 * Captures an AppIntentHandler and an NfcUserDevice. invoke or create makes a fresh copy bound to
 * a new continuation, and invokeSuspend does the work through the handler's two managers.
 */
package com.gardaria.core.ui;

import results.ResultUtils;

import com.gardaria.core.domain.nfc.NfcUserDevice;

import lang.Unit;

import intrinsics.CoroutineSingletons;

import lambdas.SuspendLambda;

import kotlin.coroutines.Continuation;

import functions.Function2;

// Saves a device read over NFC and refreshes its connections.
public final class NfcDeviceSaveCoroutine extends SuspendLambda implements Function2 {
   public final AppIntentHandler handler;
   public final NfcUserDevice nfcDevice;

   public NfcDeviceSaveCoroutine(AppIntentHandler handler, NfcUserDevice nfcDevice, Continuation completion) {
      // Arity 2 matches the two-argument invoke.
      super(2, completion);
      this.handler = handler;
      this.nfcDevice = nfcDevice;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultUtils.throwOnFailure(result);
      // The save runs before the refresh, and the MAC for the refresh is read again from the same
      // NfcUserDevice.
      handler.userDeviceManager.saveDevice(nfcDevice.getUserDevice());
      handler.deviceManager.refreshConnections(nfcDevice.getUserDevice().getMac());
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new NfcDeviceSaveCoroutine(handler, nfcDevice, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Ignores the scope argument and runs the body at once, with Unit as the resume value. The
      // body has no suspension point, so it finishes within this call.
      return new NfcDeviceSaveCoroutine(handler, nfcDevice, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
   }
}
