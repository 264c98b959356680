/*
 * Reasons a firmware update can fail; the coroutines here report FAILED_TO_UPLOAD and
 * LOST_CONNECTION through FirmwareState.error.
 */
package com.gardaria.transport.firmware.core;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum FirmwareError {
    FAILED_TO_CHECK,
    FAILED_TO_DOWNLOAD,
    FAILED_TO_UPLOAD,
    LOST_CONNECTION;

    /**
     * Built once from values(), keeping declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
