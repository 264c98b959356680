/*
 * Seventeen configurator status values, running from INITIAL through the discover, pair, Wi-Fi and
 * configured steps to FAILED, with getEntries listing them in declaration order.
 */
package com.gardaria.core.application.configurator;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ConfiguratorStatus {
   INITIAL,
   INITIAL_CUSTOMIZE,
   DISCOVER_INSTRUCTION,
   DISCOVER_SEARCHING,
   PAIR_CONNECTING,
   PAIR_INSTRUCTION,
   PAIR_RECONNECTING,
   PAIR_REQUESTING_TOKEN,
   WIFI_ALREADY_CONNECTED,
   WIFI_INSTRUCTION,
   WIFI_CONFIRM,
   WIFI_CONFIGURING,
   CONFIGURED_DISCOVERING,
   CONFIGURED_CONNECTING,
   CONFIGURED_CONNECTED,
   CONFIGURED_FAILED,
   FAILED;

   /**
    * Reordering the constants changes both their ordinals and the order of this list.
    */
   private static final EnumEntries<ConfiguratorStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<ConfiguratorStatus> getEntries() {
      return $ENTRIES;
   }
}
