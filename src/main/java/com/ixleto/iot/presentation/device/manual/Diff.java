/*
 * Three-valued enum, Up, Down and NoChange, whose entries list is built once in that order.
 */
package com.ixleto.iot.presentation.device.manual;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum Diff {
    Up,
    Down,
    NoChange;

    /**
     * Reordering the constants changes both ordinal values and the order of this list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Diff> getEntries() {
        return $ENTRIES;
    }
}
