/*
 * Exposes public fields for a command list, an iterator, a device, a user device and a retry flag,
 * which outside code can set. Each resume stores the result, sets the top bit of suspendFlags and
 * calls viewModel.sendCommands again with null, null, false and this object.
 */
package app.device;

import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;

import java.util.List;

public final class SendCommandsContinuation extends kd.c_2 {
   public List commands;
   public td.a commandIterator;
   public Device device;
   public UserDevice userDevice;
   public boolean retry;
   public Object result;
   public int suspendFlags;
   public final DeviceViewModel viewModel;

   public SendCommandsContinuation(DeviceViewModel model, id.c_2 completion) {
      super(completion);
      this.viewModel = model;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.suspendFlags |= Integer.MIN_VALUE;
      return this.viewModel.sendCommands(null, null, false, this);
   }
}
