/*
 * Describes a demo device found by discovery, as an immutable data class whose equality and copy
 * cover all six constructor fields. baseType defaults to type unless given. The transport is fixed
 * to DemoTransport, and every other override passes straight to the DiscoveredDevice defaults, so
 * connection creation, priority and persistence follow that interface.
 */
package com.gardaria.transport.demo

import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress

@Keep
data class DemoDiscoveredDevice(override val macAddress: MacAddress, override val vendor: DeviceVendor,
                                override val type: Short, override val baseType: Short = type,
                                override val name: String? = null,
                                override val deviceFirmware: DeviceFirmware? = null) : DiscoveredDevice {

    override val transport: DeviceTransport
        /**
         * Fixed, so every demo device and its connections go through DemoTransport.
         */
        @Keep get() = DemoTransport

    @Keep
    override fun createConnection(token: DeviceToken): DeviceConnection {
        return super.createConnection(token)
    }

    override val allowsPersistentConnection: Boolean
        @Keep get() = super.allowsPersistentConnection

    override val baseTransport: DeviceTransport
        @Keep get() = super.baseTransport

    override val connection: DeviceConnection?
        @Keep get() = super.connection

    override val priority: Double
        @Keep get() = super.priority
}
