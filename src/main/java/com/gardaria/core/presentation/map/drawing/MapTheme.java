package com.gardaria.core.presentation.map.drawing;

import X3.f_2;

import ld.a;

/**
 * Reordering these constants changes their ordinals and the order of values() and getEntries().
 */
public enum MapTheme {
    Gray,
    DarkBlue,
    Purple,
    Blue,
    Teal;

    private static final a $ENTRIES = f_2.v(values());

    public static a getEntries() {
        return $ENTRIES;
    }
}
