/*
 * Lists four configurator flow variants, Hotspot, Ble, Evo and Nfc, with a cached entries list.
 */
package com.gardaria.core.ui.configurator;

import enums.EnumEntries;
import enums.EnumEntriesKt;

public enum ConfiguratorFlow {
    Hotspot,
    Ble,
    Evo,
    Nfc;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
