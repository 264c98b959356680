/*
 * Captures a one-argument callback and a name, so that a later no-argument invoke can hand both to
 * one of five screen functions chosen by selector.
 */
package app.findme;

import com.ixleto.iot.presentation.device.firmware.FirmwareUploaderScreenKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;
import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenKt;

import td.Function0;
import td.Function1;

public final class ScreenThunk implements Function0 {
   public final int selector;
   public final Function1 callback;
   public final String name;

   /**
    * Selector is passed last; the callback and name are stored as given, with no null check here.
    */
   public ScreenThunk(final Function1 callback, final String name, final int selector) {
      this.selector = selector;
      this.callback = callback;
      this.name = name;
   }

   @Override
   public final Object invoke() {
      int selector = this.selector;
      Object result = null;
      // 0 and 1 go to FindMeScreenKt, 2 and 3 to FirmwareUploaderScreenKt, and every other value
      // to StoryScreenKt.i.
      switch (selector) {
         case 0:
            result = FindMeScreenKt.l(this.callback, this.name);
            break;
         case 1:
            result = FindMeScreenKt.e(this.callback, this.name);
            break;
         case 2:
            result = FirmwareUploaderScreenKt.c(this.callback, this.name);
            break;
         case 3:
            result = FirmwareUploaderScreenKt.a(this.callback, this.name);
            break;
         default:
            result = StoryScreenKt.i(this.callback, this.name);
      }

      return result;
   }
}
