/*
 * Four configurator flow choices, listed in declaration order by the list that getEntries returns,
 * which is built once.
 */
package com.gardaria.core.application.configurator;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ConfiguratorFlow {
   Hotspot,
   Ble,
   Evo,
   Nfc;

   private static final EnumEntries<ConfiguratorFlow> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<ConfiguratorFlow> getEntries() {
      return $ENTRIES;
   }
}
