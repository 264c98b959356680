/*
 * Names three screen choices. getEntries returns one EnumEntries list, built once from values() in
 * declaration order.
 */
package com.ixleto.iot.presentation.profile;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SelectedScreen {
   Profile,
   Settings,
   About;

   private static final EnumEntries<SelectedScreen> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<SelectedScreen> getEntries() {
      return $ENTRIES;
   }
}
