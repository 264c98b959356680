/*
 * Converts discovered and observable devices to a shared DeviceType value, then searches
 * collections of discovered devices by that type or by MAC address. Each search returns the first
 * match in iteration order, or null when nothing matches.
 */
package com.gardaria.transport.core.ext

import androidx.annotation.Keep

import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.ObservableDevice

@Keep
fun DiscoveredDevice.getAsDeviceType(): DeviceType = DeviceType(vendor.name, type)

@Keep
fun ObservableDevice.getAsDeviceType(): DeviceType = DeviceType(vendor, type.toShort())

@Keep
fun Iterable<DiscoveredDevice>.findByType(
    type: DeviceType? = null,
    types: Iterable<DeviceType>? = null
): DiscoveredDevice? =
    this.find {
        val deviceType = it.getAsDeviceType()
        // A device matches when it equals the single type or appears in types. If both arguments
        // are null, nothing matches, because the device's type is never null.
        deviceType == type || types != null && types.any { it == deviceType }
    }

@Keep
fun Iterable<DiscoveredDevice>.findByMac(mac: MacAddress): DiscoveredDevice? =
    this.find { it.macAddress == mac }
