/*
 * Enumerates four line kinds in this fixed order: STRAIGHT, DOUBLE_STRAIGHT, DIAGONAL, HORIZONTAL.
 */
package com.ixleto.iot.presentation.device.diagnostics;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LineType {
    STRAIGHT,
    DOUBLE_STRAIGHT,
    DIAGONAL,
    HORIZONTAL;

    /**
     * Built once from values(), so every call returns the same list in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LineType> getEntries() {
        return $ENTRIES;
    }
}
