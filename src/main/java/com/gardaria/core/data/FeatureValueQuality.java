package com.gardaria.core.data;

import X3.f_2;

import ld.a;

/**
 * Declared from VeryGood down to VeryBad, with Unknown placed after the ranked values.
 */
public enum FeatureValueQuality {
    VeryGood,
    Good,
    Medium,
    Bad,
    VeryBad,
    Unknown;

    private static final a entries = f_2.v(values());

    public static a getEntries() {
        return entries;
    }
}
