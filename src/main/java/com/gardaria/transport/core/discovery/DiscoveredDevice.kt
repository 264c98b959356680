/*
 * Describes a device found by discovery through its identity fields and the transport it was found
 * over. The default members delegate to that transport and pass the device itself. The transport
 * therefore decides how a connection is created, which current connection is returned, whether
 * persistence is allowed and what priority the device has.
 */
package com.gardaria.transport.core.discovery

import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress
import java.io.Serializable

@Keep
interface DiscoveredDevice: Serializable {
    val macAddress: MacAddress
    val baseType: Short
    val type: Short
    val vendor: DeviceVendor
    val name: String?
    val deviceFirmware: DeviceFirmware?
    val transport: DeviceTransport
    @get:Keep
    val baseTransport: DeviceTransport get() = transport

    @Keep
    fun createConnection(deviceToken: DeviceToken): DeviceConnection =
        transport.createConnection(this, deviceToken)
    @get:Keep
    val allowsPersistentConnection: Boolean get() = transport.isPersistent
    @get:Keep
    val connection: DeviceConnection? get() = transport.getConnection(this)
    @get:Keep
    val priority: Double get() = transport.getPriorityByDevice(this)
}
