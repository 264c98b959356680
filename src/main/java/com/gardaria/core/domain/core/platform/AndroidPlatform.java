package com.gardaria.core.domain.core.platform;

import X3.f_2;

import kotlin.enums.EnumEntries;

public enum AndroidPlatform {
    Mobile, Tv, Wearable;

    /**
     * Shared entry list, fixed at class load, in declaration order.
     */
    private static final EnumEntries $ENTRIES = f_2.v(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
