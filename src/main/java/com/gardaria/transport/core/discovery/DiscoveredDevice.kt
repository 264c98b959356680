package com.gardaria.transport.core.discovery

import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress
import java.io.Serializable

/**
 * The methods with bodies all forward to transport and pass this device, so their results depend
 * entirely on that transport.
 */
@Keep
interface DiscoveredDevice: Serializable {
    val macAddress: MacAddress
    val baseType: Short
    val type: Short
    val vendor: DeviceVendor
    val name: String
    val deviceFirmware: DeviceFirmware?
    val transport: DeviceTransport
    @Keep
    fun getBaseTransport(): DeviceTransport = transport

    @Keep
    fun createConnection(deviceToken: DeviceToken): DeviceConnection =
        transport.createConnection(this, deviceToken)
    @Keep
    fun getAllowsPersistentConnection(): Boolean = transport.isPersistent
    @Keep
    fun getConnection(): DeviceConnection? = transport.getConnection(this)
    @Keep
    fun getPriority(): Double = transport.getPriorityByDevice(this)
}
