package com.gardaria.transport.firmware.core;

import androidx.annotation.Keep;

import ld.EnumEntries;

@Keep
public enum FirmwareStatus {
    CONNECTING,
    CHECKING,
    NO_UPDATES,
    PREPARE,
    DOWNLOADING,
    UPLOADING,
    RECONNECTING,
    COMPLETED,
    FAILED;

    private static final EnumEntries entries = X3.f_2.v(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
