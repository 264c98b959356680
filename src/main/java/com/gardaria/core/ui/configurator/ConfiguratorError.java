/*
 * Enumerates fifteen configurator failure kinds, grouped by name prefix into discovery, pairing,
 * Wi-Fi and post-configuration phases.
 */
package com.gardaria.core.ui.configurator;

import enums.EnumEntries;
import enums.EnumEntriesKt;

public enum ConfiguratorError {
    FAILED_TO_DISCOVER,
    DISCOVER_LOST_HOTSPOT,
    DISCOVER_NO_HOTSPOT,
    PAIRING_LOST_CONNECTION,
    PAIRING_LOST_WIFI,
    PAIRING_FAILED,
    WIFI_LOST_CONNECTION,
    WIFI_LOST_HOTSPOT,
    WIFI_AUTH_FAILED,
    WIFI_NOT_FOUND,
    WIFI_CONFIG_FAILED,
    WIFI_TIMEOUT,
    CONFIGURED_FAILED_TO_RETURN_TO_WIFI,
    CONFIGURED_FAILED_TO_DISCOVER,
    CONFIGURED_FAILED_TO_CONNECT;

    /**
     * Built once at class initialisation from values(); reordering the constants changes their
     * ordinals and this list's order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
