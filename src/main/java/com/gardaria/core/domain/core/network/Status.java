package com.gardaria.core.domain.core.network;

import X3.f_2;

import kotlin.enums.EnumEntries;

public enum Status {
    RUNNING,
    SUCCESS,
    FAILED;

    /**
     * Built once from values(), so entries follow declaration order and ordinals.
     */
    private static final EnumEntries $ENTRIES = f_2.v(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
