package com.gardaria.core.data.model;

import util.EnumEntriesFactory;

import enums.EnumEntries;

/**
 * Declaration order sets ordinals: wifi 0, mcu 1, lang 2, custom 3.
 */
public enum FirmwareType {
    wifi,
    mcu,
    lang,
    custom;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
