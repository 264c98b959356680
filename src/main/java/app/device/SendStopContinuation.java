/*
 * Holds a device field; each resume stores the result, sets the top bit of suspendFlags and calls
 * viewModel.sendStop with this object.
 */
package app.device;

import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.Device;

public final class SendStopContinuation extends kd.c_2 {
   public Device device;
   public Object result;
   public int suspendFlags;
   public final DeviceViewModel viewModel;

   public SendStopContinuation(DeviceViewModel model, id.c_2 completion) {
      super(completion);
      this.viewModel = model;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.suspendFlags |= Integer.MIN_VALUE;
      return this.viewModel.sendStop(this);
   }
}
