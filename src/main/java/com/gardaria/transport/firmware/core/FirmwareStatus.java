/*
 * Stages a firmware update's state can report; the coroutines in this package act only on
 * CONNECTING and RECONNECTING.
 */
package com.gardaria.transport.firmware.core;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum FirmwareStatus {
    CONNECTING,
    CHECKING,
    NO_UPDATES,
    PREPARE,
    DOWNLOADING,
    UPLOADING,
    RECONNECTING,
    COMPLETED,
    FAILED;

    /**
     * Built once from values(), keeping declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
