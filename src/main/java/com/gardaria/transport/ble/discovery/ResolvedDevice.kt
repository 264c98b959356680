package com.gardaria.transport.ble.discovery

import androidx.annotation.Keep

/**
 * Pairs a discovered device with a Long date; shared by BleDiscoveryManager.
 */
@Keep
internal data class ResolvedDevice(
    val device: BleDiscoveredDevice,
    val date: Long,
)
