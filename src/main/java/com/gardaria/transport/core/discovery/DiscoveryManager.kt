/*
 * Exposes the devices found so far, by string key, plus close.
 */
package com.gardaria.transport.core.discovery

import androidx.annotation.Keep

@Keep
interface DiscoveryManager {
    val discoveredDevices: Map<String, DiscoveredDevice>

    @Keep
    fun close()
}
