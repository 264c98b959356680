package com.gardaria.core.data.model;

import util.EnumEntriesFactory;

import enums.EnumEntries;

/**
 * ACTIVE, not INITIAL, is ordinal 0 and the first entry.
 */
public enum TestingState {
    ACTIVE,
    INITIAL,
    COMPLETED;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
