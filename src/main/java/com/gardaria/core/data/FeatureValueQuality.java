/*
 * Grades a feature value from VeryGood down to VeryBad, with Unknown declared last; the ordinals
 * run from 0 for VeryGood to 5 for Unknown, and entries keeps that order.
 */
package com.gardaria.core.data;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FeatureValueQuality {
    VeryGood,
    Good,
    Medium,
    Bad,
    VeryBad,
    Unknown;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
