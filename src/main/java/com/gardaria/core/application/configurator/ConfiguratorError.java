/*
 * Names the fifteen ways a configuration run can fail. Name prefixes tie each constant to a step:
 * discover, pairing, Wi-Fi or configured. The constants carry no data or behaviour.
 */
package com.gardaria.core.application.configurator;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ConfiguratorError {
   FAILED_TO_DISCOVER,
   DISCOVER_LOST_HOTSPOT,
   DISCOVER_NO_HOTSPOT,
   PAIRING_LOST_CONNECTION,
   PAIRING_LOST_WIFI,
   PAIRING_FAILED,
   WIFI_LOST_CONNECTION,
   WIFI_LOST_HOTSPOT,
   WIFI_AUTH_FAILED,
   WIFI_NOT_FOUND,
   WIFI_CONFIG_FAILED,
   WIFI_TIMEOUT,
   CONFIGURED_FAILED_TO_RETURN_TO_WIFI,
   CONFIGURED_FAILED_TO_DISCOVER,
   CONFIGURED_FAILED_TO_CONNECT;

   /**
    * Built once from values(), which returns a new array on each call, so getEntries hands out the
    * same list each time, in declaration order.
    */
   private static final EnumEntries<ConfiguratorError> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<ConfiguratorError> getEntries() {
      return $ENTRIES;
   }
}
