/*
 * Defines three theme choices and builds their entries list once, so getEntries returns the same
 * EnumEntries instance on each call.
 */
package com.gardaria.core.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppTheme {
    Light,
    Dark,
    Default;

    private static final EnumEntries<AppTheme> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AppTheme> getEntries() {
        return ENTRIES;
    }
}
