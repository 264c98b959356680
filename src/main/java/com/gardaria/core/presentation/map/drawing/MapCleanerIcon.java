/*
 * Enumerates five cleaner icon choices for map drawing and exposes them through a cached, ordered
 * entries list.
 */
package com.gardaria.core.presentation.map.drawing;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum MapCleanerIcon {
    Smile,
    Beetle,
    Blue,
    White,
    Cat;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
