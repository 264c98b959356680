package com.ixleto.iot.application.profile.devicetest;

import X3.f_2;

import ld.a;

public enum TestItemStatus {
    INIT,
    QUEUED,
    PROGRESS,
    OK,
    CANCELED,
    FAIL;

    /**
     * Built once from values(), which lists constants in declaration order; reordering constants
     * changes that order and their ordinals.
     */
    private static final a $ENTRIES = f_2.v(values());

    public static a getEntries() {
        return $ENTRIES;
    }
}
