/*
 * Lists six test item states in declaration order from INIT to FAIL. getEntries returns one
 * collection that is built once from values() when the class loads.
 */
package com.ixleto.iot.application.profile.devicetest;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TestItemStatus {
    INIT,
    QUEUED,
    PROGRESS,
    OK,
    CANCELED,
    FAIL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
