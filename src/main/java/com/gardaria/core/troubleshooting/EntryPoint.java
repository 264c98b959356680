/*
 * Enumerates thirteen named cases, grouped by prefix into discover, pairing and configuring cases,
 * plus CONNECTION and UNKNOWN_ERROR.
 */
package com.gardaria.core.troubleshooting;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum EntryPoint {
   DISCOVER_DEVICE_NOT_FOUND,
   DISCOVER_LOST_HOTSPOT,
   DISCOVER_HOTSPOT_NOT_FOUND,
   DISCOVER_HOTSPOT_FAILED_TO_CONNECT,
   PAIRING_LOST_CONNECTION_HOTSPOT,
   PAIRING_LOST_CONNECTION_WIFI,
   PAIRING_FAILED_TOKEN,
   CONFIGURING_LOST_HOTSPOT,
   CONFIGURING_LOST_CONNECTION,
   CONFIGURING_NOT_FOUND_WIFI,
   CONFIGURING_FAILED_TO_CONFIG,
   CONNECTION,
   UNKNOWN_ERROR;

   /**
    * Built once from values() when the class loads, so getEntries returns the same list, in
    * declaration order, on every call.
    */
   private static final EnumEntries<EntryPoint> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<EntryPoint> getEntries() {
      return $ENTRIES;
   }
}
