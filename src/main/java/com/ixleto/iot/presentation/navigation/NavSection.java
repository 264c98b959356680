/*
 * Lists four navigation sections, Home, Voice, Store and Profile, in that ordinal order.
 * getEntries returns one entries list, built once from values().
 */
package com.ixleto.iot.presentation.navigation;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum NavSection {
    Home,
    Voice,
    Store,
    Profile;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
