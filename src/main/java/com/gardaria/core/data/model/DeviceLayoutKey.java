/*
 * Declares twelve layout section keys as enum constants and exposes them through a cached
 * EnumEntries list.
 */
package com.gardaria.core.data.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum DeviceLayoutKey {
    top,
    top_info,
    middle,
    settings,
    middle_info,
    bottom,
    program,
    schedule,
    backlight,
    list,
    home,
    map;

    /**
     * Entries follow declaration order, so top comes first and map last.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
