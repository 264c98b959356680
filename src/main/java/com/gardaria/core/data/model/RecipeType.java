package com.gardaria.core.data.model;

import util.EnumEntriesFactory;

import androidx.annotation.Keep;

import enums.EnumEntries;

@Keep
public enum RecipeType {
    semi,
    regular,
    advice;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
