package com.ixleto.iot.presentation.profile;

import f7.a_2;
import f7.b_2;

public enum SelectedScreen {
   Profile,
   Settings,
   About;

   /**
    * Built once from values(), which lists the constants in declaration order. Reordering Profile,
    * Settings or About changes this order.
    */
   private static final a_2<SelectedScreen> $ENTRIES = b_2.a(values());

   public static a_2<SelectedScreen> getEntries() {
      return $ENTRIES;
   }
}
