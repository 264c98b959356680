/*
 * Binds an Android Context to one of eight composable functions, chosen by selector, and calls it
 * with a scope, a composer and change flags when invoked as a three-argument function. The
 * expected scope type depends on the target: RegionScreenKt.g and AppVoiceSettingsScreenKt.j take
 * a c_2, and the other six take a c0_2.
 */
package ui.screen.context;

import android.content.Context;

import com.ixleto.iot.presentation.device.settings.ResetNfcDialogKt;
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceSettingsScreenKt;
import com.gardaria.core.presentation.auth.RegionScreenKt;
import com.gardaria.core.presentation.controls.LocalUserSelectorWidgetKt;
import com.gardaria.core.presentation.step.editor.EditStepScreenKt;

import d0.c0_2;

import f0.c_2;

import td.Function3;

import z0.Composer;

public final class ContextScreenComposable implements Function3 {
   public final int selector;
   public final Context context;

   /**
    * Selector comes last; the same Context instance is reused on every invocation of this object.
    */
   public ContextScreenComposable(final Context context, final int selector) {
      this.selector = selector;
      this.context = context;
   }

   /**
    * Callers must pass a scope of the type the selected branch casts to, a Composer, and a
    * non-null Integer. A c0_2 sent to selector 0 or 2, or a c_2 sent to the others, fails with
    * ClassCastException unless the object implements both types.
    */
   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      int selector = this.selector;
      Composer composer;
      int changed;
      // Selectors 5, 6 and the default all target CommunityTestWidgetKt, through l, x and q; the
      // default also catches 7, values above 7 and negatives.
      switch (selector) {
         case 0:
            c_2 regionScope = (c_2)scopeArg;
            composer = (Composer)composerArg;
            changed = (Integer)changedArg;
            return RegionScreenKt.g(this.context, regionScope, composer, changed);
         case 1:
            c0_2 userSelectorScope = (c0_2)scopeArg;
            composer = (Composer)composerArg;
            changed = (Integer)changedArg;
            return LocalUserSelectorWidgetKt.c(this.context, userSelectorScope, composer, changed);
         case 2:
            c_2 voiceSettingsScope = (c_2)scopeArg;
            composer = (Composer)composerArg;
            changed = (Integer)changedArg;
            return AppVoiceSettingsScreenKt.j(this.context, voiceSettingsScope, composer, changed);
         case 3:
            c0_2 editStepScope = (c0_2)scopeArg;
            composer = (Composer)composerArg;
            changed = (Integer)changedArg;
            return EditStepScreenKt.c(this.context, editStepScope, composer, changed);
         case 4:
            c0_2 resetNfcScope = (c0_2)scopeArg;
            composer = (Composer)composerArg;
            changed = (Integer)changedArg;
            return ResetNfcDialogKt.a(this.context, resetNfcScope, composer, changed);
         case 5:
            c0_2 communityScopeL = (c0_2)scopeArg;
            composer = (Composer)composerArg;
            changed = (Integer)changedArg;
            return CommunityTestWidgetKt.l(this.context, communityScopeL, composer, changed);
         case 6:
            c0_2 communityScopeX = (c0_2)scopeArg;
            composer = (Composer)composerArg;
            changed = (Integer)changedArg;
            return CommunityTestWidgetKt.x(this.context, communityScopeX, composer, changed);
         default:
            c0_2 communityScopeQ = (c0_2)scopeArg;
            composer = (Composer)composerArg;
            changed = (Integer)changedArg;
            return CommunityTestWidgetKt.q(this.context, communityScopeQ, composer, changed);
      }
   }
}
