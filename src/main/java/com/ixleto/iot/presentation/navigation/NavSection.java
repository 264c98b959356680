package com.ixleto.iot.presentation.navigation;

import enumutil.EnumEntriesFactory;

import enums.EnumEntries;

public enum NavSection {
    Home,
    Voice,
    Store,
    Profile;

    /**
     * Built once from values(), so it follows declaration order, and reordering the constants
     * reorders it.
     */
    private static final EnumEntries entries = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
