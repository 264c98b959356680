/*
 * Exposes public fields that code outside this class can set and read. Each resume stores the
 * incoming result and sets the top bit of suspendFlags, so a value of 1 becomes -2147483647. It
 * then calls viewModel.schedule again with null and this object.
 */
package app.device;

import com.gardaria.core.application.device.DeviceViewModel;

import java.util.Map;

public final class DeviceViewModelScheduleContinuation extends kd.c_2 {
   public Map.Entry entry;
   public Od.a scheduleState;
   public long savedTime;
   public Object result;
   public int suspendFlags;
   public final DeviceViewModel viewModel;

   public DeviceViewModelScheduleContinuation(DeviceViewModel model, id.c_2 completion) {
      super(completion);
      this.viewModel = model;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.suspendFlags |= Integer.MIN_VALUE;
      return this.viewModel.schedule(null, this);
   }
}
