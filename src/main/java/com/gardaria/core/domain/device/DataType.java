/*
 * Four-period enum, day through year; getEntries returns a single entries list built once from
 * values() at class load.
 */
package com.gardaria.core.domain.device;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum DataType {
    DAY, WEEK, MONTH, YEAR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
