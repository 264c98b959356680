package com.gardaria.core.data.model;

import util.EnumEntriesFactory;

import enums.EnumEntries;

/**
 * Not in size order: hours precedes minutes, so ordinals cannot rank units.
 */
public enum AggregationUnit {
    seconds,
    hours,
    minutes;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
