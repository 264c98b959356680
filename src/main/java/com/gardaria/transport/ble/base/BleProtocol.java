/*
 * Lists five BLE protocol variants and exposes them as a read-only Kotlin EnumEntries list.
 */
package com.gardaria.transport.ble.base;

import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@Keep
public enum BleProtocol {
    Syncleo,
    SyncleoBondable,
    Lifesense,
    Welland,
    Custom;

    /**
     * Built once from values() in declaration order, so Syncleo is index 0 and Custom index 4.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
