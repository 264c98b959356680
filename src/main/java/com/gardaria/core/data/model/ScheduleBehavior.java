/*
 * Declares six schedule behaviours as enum constants and exposes them through a cached EnumEntries
 * list, ordered as declared.
 */
package com.gardaria.core.data.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ScheduleBehavior {
    regular,
    singleDayRepeat,
    repeatOnly,
    onceOrEveryday,
    everyday,
    once;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
