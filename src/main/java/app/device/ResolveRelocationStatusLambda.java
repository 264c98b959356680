/*
 * Maps a selected device and its current state to a RelocationStatus, falling back to Ok whenever
 * a step yields nothing. invoke builds a fresh instance holding both inputs and runs invokeSuspend
 * on it at once. That reads the device's map-config relocation entry, finds the state stored under
 * that entry's program key, reads the entry's field as a number and turns it into a status code.
 */
package app.device;

import B7.u0;

import com.gardaria.core.data.model.DeviceState;
import com.gardaria.core.data.model.DeviceStateKt;
import com.gardaria.core.data.model.ProgramDataItem;
import com.gardaria.core.data.model.ProgramDataValues;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.domain.device.map.RelocationStatus;
import com.gardaria.core.utils.domain.DeviceParamsUtilsKt;

import ed.H_2;

import kotlin.coroutines.c_2;

import kd.i_2;

import td.g_2;

public final class ResolveRelocationStatusLambda extends i_2 implements g_2 {
   public UserDeviceItem item;
   public DeviceState state;

   public ResolveRelocationStatusLambda(int arity, c_2 completion) {
      super(arity, completion);
   }

   @Override
   public final Object invoke(Object selected, Object deviceState, Object completion) {
      UserDeviceItem selectedItem = (UserDeviceItem)selected;
      DeviceState currentState = (DeviceState)deviceState;
      c_2 continuation = (c_2)completion;
      ResolveRelocationStatusLambda lambda = new ResolveRelocationStatusLambda(3, continuation);
      lambda.item = selectedItem;
      lambda.state = currentState;
      return lambda.invokeSuspend(H_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      UserDeviceItem selected = this.item;
      DeviceState state = this.state;
      jd.a suspended = jd.a.COROUTINE_SUSPENDED;
      u0.f0(result);
      // A null selection still asks getMapConfig for a config, passing null as the device.
      ProgramDataItem relocationStatus = DeviceParamsUtilsKt.getMapConfig(selected != null?selected.getDevice():null).getRelocationStatus();
      if(relocationStatus == null) {
         return RelocationStatus.Ok;
      } else {
         String stateKey = DeviceStateKt.getProgramDataStateKey(relocationStatus.getProgram());
         Object stateValue;
         if(state != null) {
            stateValue = state.get((Object)stateKey);
         } else {
            stateValue = null;
         }

         // A state value of any other type counts as missing, so the result becomes Ok.
         if(!(stateValue instanceof ProgramDataValues)) {
            stateValue = null;
         }

         ProgramDataValues values = (ProgramDataValues)stateValue;
         Number asDouble = values != null?values.getAsDouble(relocationStatus.getField()):null;
         if(asDouble != null) {
            // The cast truncates toward zero, so 2.9 gives code 2 and -0.5 gives 0. A code that
            // byCode returns null for falls through to Ok.
            RelocationStatus status = RelocationStatus.Companion.byCode((int)asDouble.doubleValue());
            if(status != null) {
               return status;
            }
         }

         return RelocationStatus.Ok;
      }
   }
}
