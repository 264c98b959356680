/*
 * Names the two picker layouts, hours with minutes and minutes with seconds, and exposes them as
 * an EnumEntries list built once.
 */
package com.gardaria.core.presentation.widgets.timepicker;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum PickerViewMode {
    HOURS_MINUTES,
    MINUTES_SECONDS;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
