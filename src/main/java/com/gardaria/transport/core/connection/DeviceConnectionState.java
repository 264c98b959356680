package com.gardaria.transport.core.connection;

import enumsupport.EnumEntriesFactory;

import androidx.annotation.Keep;

import enums.EnumEntries;

/**
 * Declaration order fixes ordinal() and the order of getEntries(), so new states change both.
 */
@Keep
public enum DeviceConnectionState {
    INIT,
    READY,
    CONNECTING,
    AUTH_REQUIRED,
    CLOSED;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.create(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
