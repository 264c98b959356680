/*
 * Describes one BLE vendor for discovery: the device type codes it accepts, its vendor code, its
 * GATT service UUIDs (the scan service defaults to the control service) and its protocol, plus an
 * optional hook that rewrites each discovered device.
 */
package com.gardaria.transport.ble.base

import androidx.annotation.Keep
import com.gardaria.transport.ble.discovery.BleDeviceEntry
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.core.base.DeviceVendor
import java.util.UUID

@Keep
data class BleVendor(
     override val name: String,
     override val validTypes: Set<Short>,
     val code: Short = 0,
     val controlService: UUID,
     val scanService: UUID = controlService,
     val bleType: BleProtocol,
     val convertDevice: ((BleDiscoveredDevice, BleDeviceEntry) -> BleDiscoveredDevice)? = null,
) : DeviceVendor
