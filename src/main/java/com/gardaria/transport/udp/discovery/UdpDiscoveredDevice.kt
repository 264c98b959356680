/*
 * Describes a device reached over UDP, with its socket addresses and its pairing, protocol and key
 * parameters. Transport is always UdpTransport, and the other DiscoveredDevice members defer to
 * the interface defaults. equals and hashCode are written by hand so that the publicKey array is
 * compared by content rather than by reference.
 */
package com.gardaria.transport.udp.discovery

import androidx.annotation.Keep

import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.udp.base.UdpTransport

import java.net.InetSocketAddress

@Keep
data class UdpDiscoveredDevice(
        override val macAddress: MacAddress,
        override val vendor: DeviceVendor,
        override val type: Short,
        override val baseType: Short = type,
        override val name: String? = null,
        override val deviceFirmware: DeviceFirmware? = null,
        val inetSocketAddresses: List<InetSocketAddress>,
        val pairMode: Int = 0,
        val protocol: Int = 0,
        val publicKey: ByteArray = byteArrayOf(),
        val curve: Int = 0
): DiscoveredDevice {


    @get:Keep
    override val transport get() = UdpTransport

    @get:Keep
    override val priority get() = super.priority

    @get:Keep
    override val allowsPersistentConnection get() = super.allowsPersistentConnection

    @get:Keep
    override val baseTransport: DeviceTransport get() = super.baseTransport

    @get:Keep
    override val connection get() = super.connection

    @Keep
    override fun createConnection(token: DeviceToken) = super.createConnection(token)

    /**
     * Example: two instances built from separate byteArrayOf(1, 2) keys are equal here, while the
     * generated data class equals would compare the array references and treat them as different.
     */
    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UdpDiscoveredDevice) return false

        // List equality depends on order, so the same addresses given in a different order make
        // two devices unequal.
        return macAddress == other.macAddress &&
               vendor == other.vendor &&
               type == other.type &&
               baseType == other.baseType &&
               name == other.name &&
               deviceFirmware == other.deviceFirmware &&
               inetSocketAddresses == other.inetSocketAddresses &&
               pairMode == other.pairMode &&
               protocol == other.protocol &&
               publicKey.contentEquals(other.publicKey) &&
               curve == other.curve
    }

    @Keep
    override fun hashCode(): Int {
        // Uses exactly the fields that equals compares, so equal devices always produce equal
        // hashes; type and baseType are Shorts that are widened to Int before mixing.
        var result = macAddress.hashCode()
        result = 31 * result + vendor.hashCode()
        result = 31 * result + type
        result = 31 * result + baseType
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (deviceFirmware?.hashCode() ?: 0)
        result = 31 * result + inetSocketAddresses.hashCode()
        result = 31 * result + pairMode
        result = 31 * result + protocol
        // contentHashCode matches the contentEquals check in equals, so arrays holding the same
        // bytes hash the same way.
        result = 31 * result + publicKey.contentHashCode()
        result = 31 * result + curve
        return result
    }

}
