/*
 * Forwards a two-argument content call to one of four page layout screen entry points, chosen by
 * the kind fixed at construction. The activity, callback, view models, identifier and index
 * captured by the constructor are passed through on every call. They are followed by the composer
 * cast to n_2 and the change value unboxed to int.
 */
package app.action;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.page.PageLayoutScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.user.UserViewModel;

import o3.H_2;

import td.f_2;

import z0.n_2;

public final class PageLayoutContentInvoker implements f_2 {
   // Selects which page layout entry point is invoked.
   public final int kind;
   public final MainActivity activity;
   public final H_2 callback;
   public final DeviceViewModel viewModel;
   public final UserViewModel userViewModel;
   public final String identifier;
   /**
    * Passed through as given; no range check is made here.
    */
   public final int index;

   public PageLayoutContentInvoker(MainActivity activity, H_2 callback, DeviceViewModel viewModel, UserViewModel userViewModel, String identifier, int index, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.callback = callback;
      this.viewModel = viewModel;
      this.userViewModel = userViewModel;
      this.identifier = identifier;
      this.index = index;
   }

   /**
    * A null change value throws NullPointerException on unboxing, and a composer of another type
    * throws ClassCastException, before any entry point is reached.
    */
   @Override
   public Object invoke(Object composer, Object changed) {
      switch(this.kind) {
         case 0:
            return PageLayoutScreenKt.recomposePageLayoutScreen(this.activity, this.callback, this.viewModel, this.userViewModel, this.identifier, this.index, (n_2)composer, ((Integer)changed).intValue());
         case 1:
            return PageLayoutScreenKt.refreshPageLayoutScreen(this.activity, this.callback, this.viewModel, this.userViewModel, this.identifier, this.index, (n_2)composer, ((Integer)changed).intValue());
         case 2:
            return PageLayoutScreenKt.restartPageLayoutScreen(this.activity, this.callback, this.viewModel, this.userViewModel, this.identifier, this.index, (n_2)composer, ((Integer)changed).intValue());
         // Every kind outside 0 to 2, negatives included, reaches this entry point.
         default:
            return PageLayoutScreenKt.reinvokePageLayoutScreen(this.activity, this.callback, this.viewModel, this.userViewModel, this.identifier, this.index, (n_2)composer, ((Integer)changed).intValue());
      }
   }
}
