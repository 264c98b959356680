/*
 * List row for one device, optionally paired with the discovery that found it, and tagged
 * typeDevice. Equality needs the base check and then compares discoveredDevice, device and type.
 * hashCode folds the same fields together with the usual multiplier of 31.
 */
package com.gardaria.core.ui.devices

import com.gardaria.core.data.model.Device
import com.gardaria.transport.core.discovery.DiscoveredDevice

class DeviceCardItem(val discoveredDevice: DiscoveredDevice? = null, val device: Device) :
    AddDeviceItem() {

    override val type: Int = typeDevice

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as DeviceCardItem

        if (discoveredDevice != other.discoveredDevice) return false
        if (device != other.device) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null discovery contributes 0.
        result = 31 * result + (discoveredDevice?.hashCode() ?: 0)
        result = 31 * result + device.hashCode()
        result = 31 * result + type
        return result
    }
}
