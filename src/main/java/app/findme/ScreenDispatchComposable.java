/*
 * Binds an s_2 scope and two ints to one of five composable functions, picked by selector. It
 * calls that function with the composer and change flags passed to invoke.
 */
package app.findme;

import M0.s_2;

import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenKt;
import com.ixleto.iot.presentation.voice.dialog.DialogResponseKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.ixleto.iot.presentation.widgets.CommonScreenKt;
import com.gardaria.core.presentation.widgets.FlashingDotsProgressWidgetKt;

import td.Function2;

import z0.Composer;

public final class ScreenDispatchComposable implements Function2 {
   public final int selector;
   public final s_2 scope;
   public final int first;
   public final int second;

   /**
    * Selector is the last constructor argument; first and second are passed, in that order, as the
    * second and third arguments of the target.
    */
   public ScreenDispatchComposable(final s_2 scope, final int first, final int second, final int selector) {
      this.selector = selector;
      this.scope = scope;
      this.first = first;
      this.second = second;
   }

   // Forwards to the composable chosen by selector.
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int selector = this.selector;
      // These casts throw if composerArg is not a Composer or changedArg is not a non-null
      // Integer.
      Composer composer = (Composer)composerArg;
      int changed = (Integer)changedArg;
      Object result = null;
      // Selectors 0 to 3 each pick a fixed target; any other value, including negatives, reaches
      // FlashingDotsProgressWidgetKt.b.
      switch (selector) {
         case 0:
            result = FindMeScreenKt.b(this.scope, this.first, this.second, composer, changed);
            break;
         case 1:
            result = DialogResponseKt.a(this.scope, this.first, this.second, composer, changed);
            break;
         case 2:
            result = VoiceDialogWidgetKt.w(this.scope, this.first, this.second, composer, changed);
            break;
         case 3:
            result = CommonScreenKt.g(this.scope, this.first, this.second, composer, changed);
            break;
         default:
            result = FlashingDotsProgressWidgetKt.b(this.scope, this.first, this.second, composer, changed);
      }

      return result;
   }
}
