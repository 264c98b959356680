/*
 * Enumerates five device connection states and exposes them as a read-only Kotlin EnumEntries
 * list.
 */
package com.gardaria.transport.core.connection;

import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@Keep
public enum DeviceConnectionState {
    INIT,
    READY,
    CONNECTING,
    AUTH_REQUIRED,
    CLOSED;

    /**
     * Built once from values(), so the list keeps declaration order from INIT to CLOSED.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
