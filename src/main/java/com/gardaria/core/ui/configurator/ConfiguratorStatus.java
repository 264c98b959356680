/*
 * Enumerates seventeen configurator states, named by phase from initial through discovery,
 * pairing, Wi-Fi and configured, plus a generic FAILED, with entries cached once.
 */
package com.gardaria.core.ui.configurator;

import enums.EnumEntries;
import enums.EnumEntriesKt;

public enum ConfiguratorStatus {
    INITIAL,
    INITIAL_CUSTOMIZE,
    DISCOVER_INSTRUCTION,
    DISCOVER_SEARCHING,
    PAIR_CONNECTING,
    PAIR_INSTRUCTION,
    PAIR_RECONNECTING,
    PAIR_REQUESTING_TOKEN,
    WIFI_ALREADY_CONNECTED,
    WIFI_INSTRUCTION,
    WIFI_CONFIRM,
    WIFI_CONFIGURING,
    CONFIGURED_DISCOVERING,
    CONFIGURED_CONNECTING,
    CONFIGURED_CONNECTED,
    CONFIGURED_FAILED,
    FAILED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
