package com.gardaria.core.data.model;

import util.EnumEntriesFactory;

import enums.EnumEntries;

/**
 * IDLE is declared last, so it is neither ordinal 0 nor the first entry.
 */
public enum HttpState {
    SUCCESSFUL,
    ERROR,
    IDLE;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
