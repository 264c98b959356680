/*
 * Holds four composable lambda instances, each built once in the static block and returned
 * unchanged by its getter, plus four private bodies that draw a login label and add, edit and
 * delete icons. The static bridges a to d forward one-to-one to those bodies. Every body follows
 * the same pattern: it derives a change test from the changed bits, asks the composer whether to
 * run, and either draws its single element or skips the whole group.
 */
package com.gardaria.core.presentation.controls;

import F9.a;

import internal.ComposableLambdaImpl;

import com.gardaria.core.R;

import stdlib.Unit;

import resources.StringResources_androidKt;

import res.PainterResources_androidKt;

import functions.Function2;

import material3.ColorScheme;
import material3.ColorSchemeKt;
import material3.IconKt;
import material3.TextKt;

import runtime.Composer;
import runtime.ComposerImpl;

public final class ComposableSingletons$DeviceUserSelectorWidgetKt {
   public static final ComposableSingletons$DeviceUserSelectorWidgetKt INSTANCE = new ComposableSingletons$DeviceUserSelectorWidgetKt();
   private static Function2 lambda$1898193095;
   private static Function2 _lambda$_416850267;
   private static Function2 _lambda$_488057152;
   private static Function2 lambda$1742055003;

   // Composable lambda singletons, each wrapped with its group key
   static {
      a loginTextContent = new a(13);
      lambda$1898193095 = new ComposableLambdaImpl(loginTextContent, false, 1898193095);
      a editIconContent = new a(14);
      _lambda$_416850267 = new ComposableLambdaImpl(editIconContent, false, -416850267);
      a deleteIconContent = new a(15);
      _lambda$_488057152 = new ComposableLambdaImpl(deleteIconContent, false, -488057152);
      a addIconContent = new a(16);
      lambda$1742055003 = new ComposableLambdaImpl(addIconContent, false, 1742055003);
   }

   /**
    * a forwards to the edit-icon body; b, c and d forward to the add, delete and login bodies, so
    * the letter order does not match the order of the bodies.
    */
   public static Unit a(Composer composer, int changed) {
      return lambda__416850267$lambda$1(composer, changed);
   }

   public static Unit b(Composer composer, int changed) {
      return lambda_1742055003$lambda$3(composer, changed);
   }

   public static Unit c(Composer composer, int changed) {
      return lambda__488057152$lambda$2(composer, changed);
   }

   public static Unit d(Composer composer, int changed) {
      return lambda_1898193095$lambda$0(composer, changed);
   }

   private static final Unit lambda_1742055003$lambda$3(Composer composer, int changed) {
      // parametersChanged is false only when the low two bits are exactly 2: changed 6 gives 6 & 3
      // = 2 and false, while changed 3 gives 3 and true; the low bit alone goes to shouldExecute
      // as flags.
      boolean parametersChanged = (changed & 3) != 2;
      int flags = changed & 1;
      ComposerImpl composerImpl = (ComposerImpl) composer;
      // When shouldExecute returns false, skipToGroupEnd leaves the group's earlier content in
      // place instead of drawing the icon again.
      if (composerImpl.shouldExecute(flags, parametersChanged)) {
         // The tint is the primary colour read from LocalColorScheme in the current composition,
         // so it follows the active theme; the content description is null.
         IconKt.Icon(PainterResources_androidKt.painterResource(R.drawable.ic_add, composerImpl), null, null,
               ((ColorScheme) composerImpl.consume(ColorSchemeKt.LocalColorScheme)).primary, composerImpl, 48, 4);
      } else {
         composerImpl.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }

   private static final Unit lambda_1898193095$lambda$0(Composer composer, int changed) {
      boolean parametersChanged = (changed & 3) != 2;
      int flags = changed & 1;
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.shouldExecute(flags, parametersChanged)) {
         // Shows the user_devices_login string, passing nulls and zeros for the other Text
         // parameters.
         TextKt.Text(StringResources_androidKt.stringResource(composerImpl, R.string.user_devices_login), null, 0L, 0L,
               null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070);
      } else {
         composerImpl.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }

   private static final Unit lambda__416850267$lambda$1(Composer composer, int changed) {
      boolean parametersChanged = (changed & 3) != 2;
      int flags = changed & 1;
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.shouldExecute(flags, parametersChanged)) {
         // Same pattern as the add body, with the ic_edit drawable and the theme's primary tint.
         IconKt.Icon(PainterResources_androidKt.painterResource(R.drawable.ic_edit, composerImpl), null, null,
               ((ColorScheme) composerImpl.consume(ColorSchemeKt.LocalColorScheme)).primary, composerImpl, 48, 4);
      } else {
         composerImpl.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }

   private static final Unit lambda__488057152$lambda$2(Composer composer, int changed) {
      boolean parametersChanged = (changed & 3) != 2;
      int flags = changed & 1;
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.shouldExecute(flags, parametersChanged)) {
         // Uses ic_delete_forever_24dp, again tinted with the theme's primary colour.
         IconKt.Icon(PainterResources_androidKt.painterResource(R.drawable.ic_delete_forever_24dp, composerImpl), null,
               null, ((ColorScheme) composerImpl.consume(ColorSchemeKt.LocalColorScheme)).primary, composerImpl, 48,
               4);
      } else {
         composerImpl.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }

   /**
    * Each getter returns the same static instance built in the static block on every call.
    */
   public final Function2 getLambda$_416850267$core_gmsRelease() {
      return _lambda$_416850267;
   }

   public final Function2 getLambda$_488057152$core_gmsRelease() {
      return _lambda$_488057152;
   }

   public final Function2 getLambda$1742055003$core_gmsRelease() {
      return lambda$1742055003;
   }

   public final Function2 getLambda$1898193095$core_gmsRelease() {
      return lambda$1898193095;
   }
}
