package com.gardaria.core.application.configurator;

import X3.EnumEntriesFactory;

import ld.EnumEntries;

/**
 * name() and valueOf() use these exact mixed-case spellings, unlike the other enums.
 */
public enum ConfiguratorFlow {
   Hotspot,
   Ble,
   Evo,
   Nfc;

   private static final EnumEntries<ConfiguratorFlow> $ENTRIES = EnumEntriesFactory.enumEntries(values());

   public static EnumEntries<ConfiguratorFlow> getEntries() {
      return $ENTRIES;
   }
}
