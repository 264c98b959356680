/*
 * Binds a no-argument action and an int mode to one of ten composable functions across several
 * screen classes, chosen by selector. When invoked with a composer and change flags, it calls that
 * function.
 */
package app.findme;

import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.ixleto.iot.presentation.launcher.LauncherScreenKt;
import com.ixleto.iot.presentation.profile.account.AccountSecurityScreenKt;
import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceWidgetsKt;

import td.Function0;
import td.Function2;

import z0.Composer;

public final class ScreenActionComposable implements Function2 {
   public final int selector;
   public final Function0 action;
   public final int mode;

   /**
    * The argument order differs from the field order: mode comes first and selector second, so
    * swapping them picks a different target without any error.
    */
   public ScreenActionComposable(final int mode, final int selector, final Function0 action) {
      this.selector = selector;
      this.action = action;
      this.mode = mode;
   }

   /**
    * Selectors 0 to 8 each map to one named function; every other value, such as 9 or -1, falls to
    * AccountSecurityScreenKt.o. The composer argument must be a Composer and the change flags a
    * non-null Integer.
    */
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int selector = this.selector;
      Composer composer = (Composer)composerArg;
      int changed = (Integer)changedArg;
      Object result = null;
      switch (selector) {
         case 0:
            result = FindMeScreenKt.d(this.action, this.mode, composer, changed);
            break;
         case 1:
            result = VoiceWidgetsKt.b(this.action, this.mode, composer, changed);
            break;
         case 2:
            result = VoiceWidgetsKt.a(this.action, this.mode, composer, changed);
            break;
         case 3:
            result = AccessControlScreenKt.d(this.action, this.mode, composer, changed);
            break;
         case 4:
            result = LauncherScreenKt.d(this.action, this.mode, composer, changed);
            break;
         case 5:
            result = LauncherScreenKt.f(this.action, this.mode, composer, changed);
            break;
         case 6:
            result = LauncherScreenKt.a(this.action, this.mode, composer, changed);
            break;
         case 7:
            result = AccountSecurityScreenKt.r(this.action, this.mode, composer, changed);
            break;
         case 8:
            result = AccountSecurityScreenKt.h(this.action, this.mode, composer, changed);
            break;
         default:
            result = AccountSecurityScreenKt.o(this.action, this.mode, composer, changed);
      }

      // Returns whatever the chosen function returned, unchanged.
      return result;
   }
}
