/*
 * Describes a device discovered behind a host device. Its identity fields come from the
 * constructor, while baseTransport and priority are read live from the host, and transport is
 * fixed to ProxyTransport. Data-class equality covers every constructor field including host,
 * which ProxyConnection.init relies on when it looks itself up in the discovered list. The
 * remaining overrides defer to the DiscoveredDevice defaults.
 */
package com.gardaria.transport.proxy

import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress

@Keep
public data class ProxyDiscoveredDevice(
    override val macAddress: MacAddress,
    override val vendor: DeviceVendor,
    override val type: Short,
    override val baseType: Short = type,
    override val name: String? = null,
    override val deviceFirmware: DeviceFirmware? = null,

    val host: DiscoveredDevice,
) : DiscoveredDevice {
    @get:Keep
    override val baseTransport: DeviceTransport
        get() = host.baseTransport

    @get:Keep
    override val priority: Double
        get() = host.priority

    @get:Keep
    override val transport: DeviceTransport = ProxyTransport

    @get:Keep
    override val allowsPersistentConnection: Boolean get() = super.allowsPersistentConnection

    @Keep
    override fun createConnection(token: DeviceToken): DeviceConnection {
        return super.createConnection(token)
    }

    @get:Keep
    override val connection: DeviceConnection?
        get() = super.connection
}
