package com.gardaria.core.data.model;

import util.EnumEntriesFactory;

import enums.EnumEntries;

public enum DeviceLayoutHomeKey {
    top,
    info;

    /**
     * Built once at class load from values(), in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
