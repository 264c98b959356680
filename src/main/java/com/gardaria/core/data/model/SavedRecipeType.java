/*
 * Declares three saved-recipe categories as enum constants; @Keep stops the Android build from
 * renaming or stripping them.
 */
package com.gardaria.core.data.model;

import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@Keep
public enum SavedRecipeType {
    FAVOURITE,
    POSTPONED,
    VIEWED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
