/*
 * Declares the capability of a transport to pick out one discovered device for configuration.
 */
package com.gardaria.transport.core.base

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress

@Keep
interface ConfigurationTransport {
    /**
     * deviceTypes has no default, so every caller must pass it; either address filter may be left
     * out.
     */
    fun getConfigDevice(
        address: MacAddress? = null,
        deviceTypes: Set<DeviceType>,
        macAddresses: Set<MacAddress>? = null
    ): DiscoveredDevice?
}
