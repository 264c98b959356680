/*
 * Defines three theme modes, Light, Dark and Default, with a read-only Kotlin list of all entries.
 */
package com.gardaria.core.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppThemeMode {
    Light, Dark, Default;

    private static final EnumEntries<AppThemeMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AppThemeMode> getEntries() {
        return $ENTRIES;
    }
}
