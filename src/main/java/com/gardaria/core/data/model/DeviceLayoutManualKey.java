package com.gardaria.core.data.model;

import util.EnumEntriesFactory;

import enums.EnumEntries;

/**
 * bottom here is unrelated to DeviceLayoutKey.bottom; the two enums are distinct types.
 */
public enum DeviceLayoutManualKey {
    content,
    shortcuts,
    bottom;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
