/*
 * Declares four state sources as enum constants, plain and post_ variants, exposed through a
 * cached EnumEntries list.
 */
package com.gardaria.core.data.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum StateSource {
    state,
    selection,
    post_state,
    post_selection;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
