/*
 * Defines five numbered map object colour themes, cached as an EnumEntries list in declaration
 * order for getEntries.
 */
package com.gardaria.core.presentation.map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MapObjectsTheme {
    COLOR_1,
    COLOR_2,
    COLOR_3,
    COLOR_4,
    COLOR_5;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries()
    {
        return ENTRIES;
    }
}
