package com.gardaria.transport.firmware.core;

import androidx.annotation.Keep;

import ld.EnumEntries;

@Keep
public enum FirmwareError {
    FAILED_TO_CHECK,
    FAILED_TO_DOWNLOAD,
    FAILED_TO_UPLOAD,
    LOST_CONNECTION;

    private static final EnumEntries entries = X3.f_2.v(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
