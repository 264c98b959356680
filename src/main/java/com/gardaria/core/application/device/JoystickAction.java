package com.gardaria.core.application.device;

import X3.EnumEntriesFactory;

import ld.EnumEntries;

/**
 * Four directions plus ACTION and CANCEL; the order fixes ordinal() and getEntries order.
 */
public enum JoystickAction {
   UP,
   DOWN,
   LEFT,
   RIGHT,
   ACTION,
   CANCEL;

   private static final EnumEntries<JoystickAction> $ENTRIES = EnumEntriesFactory.enumEntries(values());

   public static EnumEntries<JoystickAction> getEntries() {
      return $ENTRIES;
   }
}
