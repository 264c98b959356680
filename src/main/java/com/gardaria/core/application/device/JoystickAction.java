/*
 * Six joystick inputs: the four directions plus ACTION and CANCEL, which getEntries lists in
 * declaration order from a list built once.
 */
package com.gardaria.core.application.device;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum JoystickAction {
   UP,
   DOWN,
   LEFT,
   RIGHT,
   ACTION,
   CANCEL;

   private static final EnumEntries<JoystickAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<JoystickAction> getEntries() {
      return $ENTRIES;
   }
}
