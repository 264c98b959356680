package com.gardaria.transport.ble.discovery

import androidx.annotation.Keep

/**
 * Pairs a discovered device with a Long date; private, so usable only within this file.
 */
@Keep
private data class ResolvedDevice(
    val device: BleDiscoveredDevice,
    val date: Long,
)
