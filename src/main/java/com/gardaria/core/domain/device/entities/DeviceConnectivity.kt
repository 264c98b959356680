/*
 * Lists the ways a device can be reached, each with a wire string that
 * DeviceConnectivitySerializer writes and reads. fromString turns a string back into a constant
 * with no fallback.
 */
package com.gardaria.core.domain.device.entities

import kotlinx.serialization.Serializable

/**
 * Способы связи
 */
@Serializable(with = DeviceConnectivitySerializer::class)
enum class DeviceConnectivity(val value: String) {
    /**
     * BLE
     */
    Ble("ble"),

    /**
     * BLE Config
     */
    BleConfig("ble_config"),

    /**
     * Wi-Fi
     */
    Wifi("wifi"),

    /**
     * Hotspot
     */
    Hotspot("hotspot"),

    /**
     * Zigbee
     */
    Zigbee("zigbee"),

    /**
     * Zigbee host
     */
    ZigbeeHost("zigbee-hots");

    override fun toString(): String {
        return value
    }

    companion object {
        // Throws NoSuchElementException for unknown values
        fun fromString(value: String): DeviceConnectivity {
            // The match is exact and case-sensitive, so "ble_config" gives BleConfig and never
            // Ble. Unlike DeviceClass.safeValueOf, there is no default constant.
            return entries.first { it.value == value }
        }
    }
}
