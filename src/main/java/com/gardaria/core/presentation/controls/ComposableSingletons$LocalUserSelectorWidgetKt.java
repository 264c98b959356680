/*
 * Holds two composable lambda instances built once in the static block, plus private bodies that
 * draw an edit icon and a delete icon. Static bridges a and b forward to the edit and delete
 * bodies, and the getters return the stored instances. Each body calls Icon only when the composer
 * reports it must execute, and otherwise skips to the group's end.
 */
package com.gardaria.core.presentation.controls;

import F9.a;

import internal.ComposableLambdaImpl;

import com.gardaria.core.R;

import stdlib.Unit;

import res.PainterResources_androidKt;

import functions.Function2;

import material3.IconKt;

import runtime.Composer;
import runtime.ComposerImpl;

public final class ComposableSingletons$LocalUserSelectorWidgetKt {
   public static final ComposableSingletons$LocalUserSelectorWidgetKt INSTANCE = new ComposableSingletons$LocalUserSelectorWidgetKt();
   private static Function2 _lambda$_1338496795;
   private static Function2 lambda$737413888;

   // Composable lambda singletons, each wrapped with its group key
   static {
      a editIconContent = new a(17);
      _lambda$_1338496795 = new ComposableLambdaImpl(editIconContent, false, -1338496795);
      a deleteIconContent = new a(18);
      lambda$737413888 = new ComposableLambdaImpl(deleteIconContent, false, 737413888);
   }

   public static Unit a(Composer composer, int changed) {
      return lambda__1338496795$lambda$0(composer, changed);
   }

   public static Unit b(Composer composer, int changed) {
      return lambda_737413888$lambda$1(composer, changed);
   }

   private static final Unit lambda_737413888$lambda$1(Composer composer, int changed) {
      // Trace: changed 2 masks to 2, so parametersChanged is false; any value whose low two bits
      // differ, such as 1 or 3, makes it true.
      boolean parametersChanged = (changed & 3) != 2;
      int flags = changed & 1;
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.shouldExecute(flags, parametersChanged)) {
         // Passes 0L as the tint instead of reading the colour scheme, unlike the icons in the
         // device selector widget.
         IconKt.Icon(PainterResources_androidKt.painterResource(R.drawable.ic_delete_forever_24dp, composerImpl), null,
               null, 0L, composerImpl, 48, 12);
      } else {
         composerImpl.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }

   private static final Unit lambda__1338496795$lambda$0(Composer composer, int changed) {
      boolean parametersChanged = (changed & 3) != 2;
      int flags = changed & 1;
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.shouldExecute(flags, parametersChanged)) {
         // Same skip test and 0L tint as the delete body, but with the ic_edit drawable.
         IconKt.Icon(PainterResources_androidKt.painterResource(R.drawable.ic_edit, composerImpl), null, null, 0L,
               composerImpl, 48, 12);
      } else {
         composerImpl.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }

   public final Function2 getLambda$_1338496795$core_gmsRelease() {
      return _lambda$_1338496795;
   }

   public final Function2 getLambda$737413888$core_gmsRelease() {
      return lambda$737413888;
   }
}
