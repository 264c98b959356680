package com.gardaria.transport.firmware.core;

import androidx.annotation.Keep;

import ld.EnumEntries;

@Keep
public enum State {
    RST,
    WRT,
    HSH,
    DNE;

    private static final EnumEntries entries = X3.f_2.v(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
