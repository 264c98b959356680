/*
 * Declares three weighing modes as enum constants and exposes them through a cached EnumEntries
 * list.
 */
package com.gardaria.core.data.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum WeighingMode {
    Child,
    Animal,
    Baggage;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
