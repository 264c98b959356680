/*
 * Pairs a discovered device with a Device record; its type, MAC address and vendor are read from
 * the discovered device each time they are accessed.
 */
package com.gardaria.core.data.model

import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress

data class DiscoveredDeviceItem(
    var discoveredDevice: DiscoveredDevice,
    var device: Device,
) {
    /**
     * These are getters, so reassigning discoveredDevice changes all three.
     */
    val deviceType: DeviceType get() = discoveredDevice.getAsDeviceType()
    val macAddress: MacAddress get() = discoveredDevice.macAddress
    val vendor: DeviceVendor get() = discoveredDevice.vendor
}
