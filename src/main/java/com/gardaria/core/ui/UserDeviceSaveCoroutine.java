/*
 * Carries a UserDeviceItem and an AppIntentHandler into a two-argument suspend lambda. create and
 * invoke each build a new instance tied to the given continuation, and invokeSuspend performs a
 * single save.
 */
package com.gardaria.core.ui;

import results.ResultUtils;

import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.UserDeviceItem;

import lang.Unit;

import intrinsics.CoroutineSingletons;

import lambdas.SuspendLambda;

import kotlin.coroutines.Continuation;

import functions.Function2;

// Saves the user device held by the given item.
public final class UserDeviceSaveCoroutine extends SuspendLambda implements Function2 {
   public final UserDeviceItem userDeviceItem;
   public final AppIntentHandler handler;

   public UserDeviceSaveCoroutine(UserDeviceItem userDeviceItem, AppIntentHandler handler, Continuation completion) {
      super(2, completion);
      this.userDeviceItem = userDeviceItem;
      this.handler = handler;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultUtils.throwOnFailure(result);
      // Only the wrapped UserDevice is saved; the rest of the item is not used.
      UserDevice userDevice = userDeviceItem.getUserDevice();
      handler.userDeviceManager.saveDevice(userDevice);
      return Unit.INSTANCE;
   }

   /**
    * The value argument is ignored, and the captured item and handler are reused as they are.
    */
   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new UserDeviceSaveCoroutine(userDeviceItem, handler, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs the body at once with Unit. The body contains no suspension point, so the save
      // finishes before this call returns Unit.
      return new UserDeviceSaveCoroutine(userDeviceItem, handler, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
   }
}
