/*
 * Defines five map cleaner icon choices and caches them as an EnumEntries list in declaration
 * order.
 */
package com.gardaria.core.presentation.map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MapCleanerIcon {
    Smile,
    Beetle,
    Blue,
    White,
    Cat;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries()
    {
        return ENTRIES;
    }
}
