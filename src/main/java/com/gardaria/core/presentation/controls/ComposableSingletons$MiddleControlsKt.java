/*
 * Holds one two-argument composable lambda and three three-argument ones, each built once in the
 * static block and returned unchanged by its getter. Only the two-argument body is defined here:
 * the bridge a forwards to it, and it draws the demo_buy_now text when the composer requires it,
 * otherwise skipping the group.
 */
package com.gardaria.core.presentation.controls;

import F9.a;

import internal.ComposableLambdaImpl;

import com.gardaria.core.R;

import stdlib.Unit;

import resources.StringResources_androidKt;

import functions.Function2;
import functions.Function3;

import material3.ColorScheme;
import material3.ColorSchemeKt;
import material3.TextKt;

import runtime.Composer;
import runtime.ComposerImpl;

import font.FontWeight;

import style.TextAlign;

import unit.TextUnitKt;

public final class ComposableSingletons$MiddleControlsKt {
   public static final ComposableSingletons$MiddleControlsKt INSTANCE = new ComposableSingletons$MiddleControlsKt();
   private static Function2 _lambda$_1111276862;
   private static Function3 lambda$811198848;
   private static Function3 _lambda$_1957997420;
   private static Function3 lambda$2066835520;

   // Composable lambda singletons, each wrapped with its group key
   static {
      a buyNowTextContent = new a(19);
      _lambda$_1111276862 = new ComposableLambdaImpl(buyNowTextContent, false, -1111276862);
      // Field order pairs key 811198848 with d, -1957997420 with b and 2066835520 with c;
      // reordering these lines changes those pairings.
      n.a firstContent = n.a.d;
      lambda$811198848 = new ComposableLambdaImpl(firstContent, false, 811198848);
      n.a secondContent = n.a.b;
      _lambda$_1957997420 = new ComposableLambdaImpl(secondContent, false, -1957997420);
      n.a thirdContent = n.a.c;
      lambda$2066835520 = new ComposableLambdaImpl(thirdContent, false, 2066835520);
   }

   public static Unit a(Composer composer, int changed) {
      return lambda__1111276862$lambda$0(composer, changed);
   }

   private static final Unit lambda__1111276862$lambda$0(Composer composer, int changed) {
      // Same skip test as the other bodies: changed 2 gives parametersChanged false, while changed
      // 1 gives true with flags 1.
      boolean parametersChanged = (changed & 3) != 2;
      int flags = changed & 1;
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.shouldExecute(flags, parametersChanged)) {
         // Bold 18 sp text in the theme's primary colour from LocalColorScheme, with a TextAlign
         // built from the value 3.
         TextKt.Text(StringResources_androidKt.stringResource(composerImpl, R.string.demo_buy_now), null,
               ((ColorScheme) composerImpl.consume(ColorSchemeKt.LocalColorScheme)).primary, TextUnitKt.getSp(18),
               null, FontWeight.Bold, null, 0L, new TextAlign(3), 0L, 0, false, 0, 0, null, null, composerImpl, 199680,
               0, 130514);
      } else {
         composerImpl.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }

   /**
    * Each getter returns the single instance created in the static block.
    */
   public final Function2 getLambda$_1111276862$core_gmsRelease() {
      return _lambda$_1111276862;
   }

   public final Function3 getLambda$_1957997420$core_gmsRelease() {
      return _lambda$_1957997420;
   }

   public final Function3 getLambda$2066835520$core_gmsRelease() {
      return lambda$2066835520;
   }

   public final Function3 getLambda$811198848$core_gmsRelease() {
      return lambda$811198848;
   }
}
