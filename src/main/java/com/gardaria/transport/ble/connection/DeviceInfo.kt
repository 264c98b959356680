/*
 * Standard Bluetooth SIG UUIDs: the Device Information service, its Firmware Revision String
 * characteristic read by readFirmwareVersion, and the Client Characteristic Configuration
 * descriptor.
 */
package com.gardaria.transport.ble.connection

import androidx.annotation.Keep
import java.util.UUID

@Keep
object DeviceInfo {
    val DEVICE_INFO_SERVICE: UUID =
        UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")

    val CHARACTERISTIC_FW_VERSION: UUID =
        UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")

    val CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID: UUID =
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}
