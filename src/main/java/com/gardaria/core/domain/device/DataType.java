package com.gardaria.core.domain.device;

import X3.f_2;

import kotlin.enums.EnumEntries;

public enum DataType {
    DAY, WEEK, MONTH, YEAR;

    /**
     * Entries keep the order DAY, WEEK, MONTH, YEAR; reordering them changes the ordinals.
     */
    private static final EnumEntries $ENTRIES = f_2.v(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
