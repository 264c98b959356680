/*
 * Three-state enum; getEntries returns a single entries list built once from values() when the
 * class loads.
 */
package com.gardaria.core.domain.core.network;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum Status {
    RUNNING,
    SUCCESS,
    FAILED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
