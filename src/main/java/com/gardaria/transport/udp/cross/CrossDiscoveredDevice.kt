/*
 * Represents a device found through another discovered device, the finder, and reports the
 * finder's transport as its own. Its priority is fixed at zero. The connection is cached behind a
 * weak reference, so repeated createConnection calls share one CrossConnection only while
 * something else keeps that connection reachable.
 */
package com.gardaria.transport.udp.cross

import androidx.annotation.Keep

import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress

import java.lang.ref.WeakReference

@Keep
data class CrossDiscoveredDevice(
        override val macAddress: MacAddress,
        override val vendor: DeviceVendor,
        override val type: Short,
        override val baseType: Short = type,
        override val name: String? = null,
        override val deviceFirmware: DeviceFirmware? = null,
        val finder : DiscoveredDevice
) : DiscoveredDevice {

    @get:Keep
    override val transport get() = finder.transport
    @get:Keep
    override val priority: Double get() = 0.0
    @get:Keep
    override val allowsPersistentConnection get() = super.allowsPersistentConnection

    @get:Keep
    override val baseTransport: DeviceTransport get() = super.baseTransport

    /**
     * Declared outside the constructor, so equals, hashCode and copy leave it out, and a copied
     * instance starts with no cached connection.
     */
    private var weakConnection: WeakReference<CrossConnection>? = null

    @get:Keep
    override val connection: DeviceConnection? get() = weakConnection?.get()

    // Reuses the live connection while it is still referenced, otherwise creates a new one.
    @Keep override fun createConnection(deviceToken: DeviceToken): DeviceConnection {
        // When a live connection is returned, the deviceToken argument is not used, and the
        // connection keeps the token it was first built with.
        return weakConnection?.get() ?: CrossConnection(this, deviceToken).apply {
            weakConnection = WeakReference(this)
        }
    }

}
