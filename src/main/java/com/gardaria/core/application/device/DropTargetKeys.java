/*
 * Three drop targets, each tied to a fixed lowercase string key that getKey returns.
 */
package com.gardaria.core.application.device;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum DropTargetKeys {
   DeletePreset("delete_preset"),
   SharePreset("share_preset"),
   Shortcut("shortcut");

   /**
    * Set once per constant; for example, SharePreset holds share_preset. Unlike name(), it does
    * not change if a constant is renamed.
    */
   private final String key;
   private static final EnumEntries<DropTargetKeys> $ENTRIES = EnumEntriesKt.enumEntries(values());

   private DropTargetKeys(String key) {
      this.key = key;
   }

   public final String getKey() {
      return this.key;
   }

   public static EnumEntries<DropTargetKeys> getEntries() {
      return $ENTRIES;
   }
}
