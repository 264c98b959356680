/*
 * Declares three testing states as enum constants; their ordinal order is ACTIVE, INITIAL,
 * COMPLETED.
 */
package com.gardaria.core.data.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TestingState {
    ACTIVE,
    INITIAL,
    COMPLETED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
