package com.gardaria.core.data.model;

import util.EnumEntriesFactory;

import enums.EnumEntries;

/**
 * Constants are PascalCase; valueOf() needs that exact spelling.
 */
public enum ScalesSavingState {
    ProxySaving,
    ProxyWeighing,
    ParentWeightReading;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
