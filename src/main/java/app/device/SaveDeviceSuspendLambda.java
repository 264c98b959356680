/*
 * Runs a DeviceViewModel device save as a two-argument lambda in one of two variants. The
 * constructor overload sets the variant: device first gives kind 0 and view model first gives kind
 * 1. create and invoke keep the kind just by calling the matching overload. invoke runs the new
 * copy's invokeSuspend directly and always returns H_2.a.
 */
package app.device;

import B7.u0;

import Fd.D_2;

import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.db.entity.UserDevice;

import ed.H_2;

import kotlin.coroutines.c_2;

import kd.i_2;

import td.f_2;

public final class SaveDeviceSuspendLambda extends i_2 implements f_2 {
   // 0 skips a null device, any other value saves unconditionally.
   public final int kind;
   public final DeviceViewModel viewModel;
   public final UserDevice device;

   public SaveDeviceSuspendLambda(UserDevice device, DeviceViewModel viewModel, c_2 completion) {
      super(2, completion);
      this.kind = 0;
      this.device = device;
      this.viewModel = viewModel;
   }

   /**
    * Returns a fresh copy holding the same device and view model; the value argument plays no
    * part.
    */
   @Override
   public final c_2 create(Object value, c_2 completion) {
      switch(this.kind) {
         case 0:
            return new SaveDeviceSuspendLambda(this.device, this.viewModel, completion);
         default:
            return new SaveDeviceSuspendLambda(this.viewModel, this.device, completion);
      }
   }

   /**
    * Unlike create, this runs the new copy straight away. A completion of another type throws
    * ClassCastException.
    */
   @Override
   public final Object invoke(Object scope, Object completion) {
      D_2 coroutineScope = (D_2)scope;
      c_2 continuation = (c_2)completion;
      switch(this.kind) {
         case 0: {
            SaveDeviceSuspendLambda lambda = new SaveDeviceSuspendLambda(this.device, this.viewModel, continuation);
            lambda.invokeSuspend(H_2.a);
            return H_2.a;
         }
         default: {
            SaveDeviceSuspendLambda lambda = new SaveDeviceSuspendLambda(this.viewModel, this.device, continuation);
            lambda.invokeSuspend(H_2.a);
            return H_2.a;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch(this.kind) {
         case 0:
            jd.a suspended = jd.a.COROUTINE_SUSPENDED;
            u0.f0(result);
            if(this.device != null) {
               this.viewModel.userDeviceManager.saveDevice(this.device);
            }

            return H_2.a;
         default:
            jd.a suspendedMarker = jd.a.COROUTINE_SUSPENDED;
            u0.f0(result);
            this.viewModel.userDeviceManager.saveDevice(this.device);
            return H_2.a;
      }
   }

   /**
    * Takes the same fields as the first constructor; only the parameter order differs, and that
    * alone sets kind to 1.
    */
   public SaveDeviceSuspendLambda(DeviceViewModel viewModel, UserDevice device, c_2 completion) {
      super(2, completion);
      this.kind = 1;
      this.viewModel = viewModel;
      this.device = device;
   }
}
