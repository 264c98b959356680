/*
 * Adapts one eleven-argument callback to three layout handlers that share the same parameter list,
 * chosen by the kind fixed at construction. Each call casts the untyped arguments to a
 * DeviceLayoutItem, a Double, eight booleans and an Integer. It passes them, after the stored view
 * model, in the same order to whichever handler is chosen, so switching handlers needs no new
 * argument mapping.
 */
package app.action;

import com.ixleto.iot.presentation.device.page.PageLayoutScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.DeviceViewModelKt;
import com.gardaria.core.data.model.DeviceLayoutItem;

import td.b_2;

public final class DeviceLayoutDispatcher implements b_2 {
   // Selects which layout callback this instance forwards to.
   public final int kind;
   /**
    * First argument to every handler; it is set once and never replaced.
    */
   public final DeviceViewModel viewModel;

   public DeviceLayoutDispatcher(DeviceViewModel viewModel, int kind) {
      this.kind = kind;
      this.viewModel = viewModel;
   }

   /**
    * Each Boolean flag is unboxed, so a null flag throws NullPointerException, while item, value
    * and index are only cast and may be null. An argument of the wrong type throws
    * ClassCastException before any handler runs.
    */
   @Override
   public Object a(Object item, Object value, Object firstFlag, Object secondFlag, Object thirdFlag, Object fourthFlag, Object fifthFlag, Object sixthFlag, Object seventhFlag, Object index, Object eighthFlag) {
      switch(this.kind) {
         case 0:
            return PageLayoutScreenKt.handleLayoutClick(this.viewModel, (DeviceLayoutItem)item, (Double)value, ((Boolean)firstFlag).booleanValue(), ((Boolean)secondFlag).booleanValue(), ((Boolean)thirdFlag).booleanValue(), ((Boolean)fourthFlag).booleanValue(), ((Boolean)fifthFlag).booleanValue(), ((Boolean)sixthFlag).booleanValue(), ((Boolean)seventhFlag).booleanValue(), (Integer)index, ((Boolean)eighthFlag).booleanValue());
         case 1:
            return DeviceViewModelKt.invokeHandleAction(this.viewModel, (DeviceLayoutItem)item, (Double)value, ((Boolean)firstFlag).booleanValue(), ((Boolean)secondFlag).booleanValue(), ((Boolean)thirdFlag).booleanValue(), ((Boolean)fourthFlag).booleanValue(), ((Boolean)fifthFlag).booleanValue(), ((Boolean)sixthFlag).booleanValue(), ((Boolean)seventhFlag).booleanValue(), (Integer)index, ((Boolean)eighthFlag).booleanValue());
         // Any kind other than 0 or 1, negatives included, lands here. Unpacking into locals first
         // runs the casts in the same left-to-right order as the inline calls above.
         default:
            DeviceLayoutItem layoutItem = (DeviceLayoutItem)item;
            Double amount = (Double)value;
            boolean first = ((Boolean)firstFlag).booleanValue();
            boolean second = ((Boolean)secondFlag).booleanValue();
            boolean third = ((Boolean)thirdFlag).booleanValue();
            boolean fourth = ((Boolean)fourthFlag).booleanValue();
            boolean fifth = ((Boolean)fifthFlag).booleanValue();
            boolean sixth = ((Boolean)sixthFlag).booleanValue();
            boolean seventh = ((Boolean)seventhFlag).booleanValue();
            Integer position = (Integer)index;
            boolean eighth = ((Boolean)eighthFlag).booleanValue();
            return DeviceViewModelKt.invokeHandleClickWithManual(this.viewModel, layoutItem, amount, first, second, third, fourth, fifth, sixth, seventh, position, eighth);
      }
   }
}
