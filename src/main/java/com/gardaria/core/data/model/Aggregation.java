package com.gardaria.core.data.model;

import util.EnumEntriesFactory;

import enums.EnumEntries;

/**
 * Declaration order fixes each constant's ordinal and the order of getEntries().
 */
public enum Aggregation {
    sum,
    latest,
    max,
    avg;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
