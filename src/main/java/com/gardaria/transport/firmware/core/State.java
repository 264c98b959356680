/*
 * Upload states kept by the updaters; the connect coroutines reset it to null, and the continue
 * coroutines treat DNE as an upload that must fail instead of resuming.
 */
package com.gardaria.transport.firmware.core;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum State {
    RST,
    WRT,
    HSH,
    DNE;

    /**
     * Built once from values(), keeping declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
