/*
 * Describes a device found over Evo discovery as a DiscoveredDevice with MAC, vendor, type codes,
 * optional name and firmware, and an optional InetAddress.
 */
package com.gardaria.transport.evo.discovery

import androidx.annotation.Keep

import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.evo.base.EvoTransport

import java.net.InetAddress

/**
 * When baseType is omitted it takes the type value, so type 5 yields baseType 5.
 */
@Keep
data class EvoDiscoveredDevice(
    override val macAddress: MacAddress,
    override val vendor: DeviceVendor,
    override val type: Short,
    override val baseType: Short = type,
    override val name: String? = null,
    override val deviceFirmware: DeviceFirmware? = null,
    val inetSocketAddresses: InetAddress?
) : DiscoveredDevice {
    /**
     * The getter returns the EvoTransport object for every instance, whatever the constructor
     * values.
     */
    override val transport: DeviceTransport
        /**
         * Keeps the getter when the code is minified.
         */
        @Keep
        get() = EvoTransport
}
