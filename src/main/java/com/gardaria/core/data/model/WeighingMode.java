package com.gardaria.core.data.model;

import util.EnumEntriesFactory;

import enums.EnumEntries;

/**
 * Constants are capitalised, so valueOf("child") throws rather than matching Child.
 */
public enum WeighingMode {
    Child,
    Animal,
    Baggage;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
