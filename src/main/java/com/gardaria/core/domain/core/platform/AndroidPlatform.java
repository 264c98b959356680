/*
 * Three-platform enum; getEntries returns a single entries list built once from values() when the
 * class loads.
 */
package com.gardaria.core.domain.core.platform;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AndroidPlatform {
    Mobile, Tv, Wearable;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
