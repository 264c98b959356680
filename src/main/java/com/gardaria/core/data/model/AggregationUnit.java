/*
 * Declares three time units as enum constants; declaration order sets ordinals, so hours precedes
 * minutes.
 */
package com.gardaria.core.data.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AggregationUnit {
    seconds,
    hours,
    minutes;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
