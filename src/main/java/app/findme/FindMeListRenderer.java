/*
 * Adapts a list composable to a two-argument callback. The constructor captures the items, values,
 * a one-argument callback, two no-argument actions and a count. invoke passes them, together with
 * the composer and change flags, to one of two FindMeScreenKt functions.
 */
package app.findme;

import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenKt;

import java.util.List;

import td.Function0;
import td.Function1;
import td.Function2;

import z0.Composer;

public final class FindMeListRenderer implements Function2 {
   /**
    * Zero routes invoke to FindMeScreenKt.m; any other value, negatives included, routes to
    * FindMeScreenKt.j.
    */
   public final int switching_field;
   public final List items;
   public final List values;
   public final Function1 callback;
   public final Function0 onFirst;
   public final Function0 onSecond;
   public final int count;

   public FindMeListRenderer(final List items, final List values, final Function1 callback, final Function0 onFirst, final Function0 onSecond, final int count, final int switching_field) {
      this.switching_field = switching_field;
      this.items = items;
      this.values = values;
      this.callback = callback;
      this.onFirst = onFirst;
      this.onSecond = onSecond;
      this.count = count;
   }

   /**
    * The first argument must be a Composer and the second a non-null Integer, or the cast or
    * unboxing throws before any target runs.
    */
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int selector = this.switching_field;
      Composer composer;
      int changed;
      switch (selector) {
         case 0:
            composer = (Composer)composerArg;
            changed = (Integer)changedArg;
            return FindMeScreenKt.m(this.items, this.values, this.callback, this.onFirst, this.onSecond, this.count, composer, changed);
         default:
            composer = (Composer)composerArg;
            changed = (Integer)changedArg;
            return FindMeScreenKt.j(this.items, this.values, this.callback, this.onFirst, this.onSecond, this.count, composer, changed);
      }
   }
}
