/*
 * Holds a SearchState. When invoked with a B_2 receiver, it passes both to RegionScreenKt.c for
 * selector 0, or to AddDeviceScreenKt.g for any other selector.
 */
package ui.screen.context;

import A1.B_2;

import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.gardaria.core.presentation.auth.RegionScreenKt;
import com.gardaria.core.widgets.searchView.SearchState;

import td.Function1;

public final class SearchStateRenderer implements Function1 {
   public final int selector;
   public final SearchState state;

   public SearchStateRenderer(final SearchState state, final int selector) {
      this.selector = selector;
      this.state = state;
   }

   @Override
   public final Object invoke(Object receiverArg) {
      int selector = this.selector;
      SearchState state = this.state;
      // The cast throws ClassCastException when the argument is neither null nor a B_2.
      B_2 receiver = (B_2)receiverArg;
      Object result = null;
      switch (selector) {
         case 0:
            result = RegionScreenKt.c(state, receiver);
            break;
         default:
            result = AddDeviceScreenKt.g(state, receiver);
      }

      return result;
   }
}
