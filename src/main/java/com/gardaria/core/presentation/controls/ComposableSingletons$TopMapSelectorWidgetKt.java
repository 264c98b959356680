/*
 * Holds one composable lambda instance, built once in the static block and returned by its getter,
 * and a private body that draws an edit icon. The static bridge a forwards to that body.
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

public final class ComposableSingletons$TopMapSelectorWidgetKt {
   public static final ComposableSingletons$TopMapSelectorWidgetKt INSTANCE = new ComposableSingletons$TopMapSelectorWidgetKt();
   private static Function2 lambda$580549464;

   // Composable lambda singleton wrapped with its group key
   static {
      a editIconContent = new a(20);
      lambda$580549464 = new ComposableLambdaImpl(editIconContent, false, 580549464);
   }

   public static Unit a(Composer composer, int changed) {
      return lambda_580549464$lambda$0(composer, changed);
   }

   private static final Unit lambda_580549464$lambda$0(Composer composer, int changed) {
      // With changed 2 the mask gives 2 and parametersChanged is false, so shouldExecute may let
      // the composer skip; changed 3 gives true and the icon is drawn.
      boolean parametersChanged = (changed & 3) != 2;
      int flags = changed & 1;
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.shouldExecute(flags, parametersChanged)) {
         // The tint argument is 0L, not a colour read from the theme.
         IconKt.Icon(PainterResources_androidKt.painterResource(R.drawable.ic_edit, composerImpl), null, null, 0L,
               composerImpl, 48, 12);
      } else {
         composerImpl.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }

   public final Function2 getLambda$580549464$core_gmsRelease() {
      return lambda$580549464;
   }
}
