package com.gardaria.core.data.model;

import util.EnumEntriesFactory;

import androidx.annotation.Keep;

import enums.EnumEntries;

@Keep
public enum SavedRecipeType {
    FAVOURITE,
    POSTPONED,
    VIEWED;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
