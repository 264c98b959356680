package com.gardaria.transport.ble.base;

import enumsupport.EnumEntriesFactory;

import androidx.annotation.Keep;

import enums.EnumEntries;

@Keep
public enum BleProtocol {
    Syncleo,
    SyncleoBondable,
    Lifesense,
    Welland,
    Custom;

    /**
     * This is built once from values(), so getEntries returns the same object on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesFactory.create(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
