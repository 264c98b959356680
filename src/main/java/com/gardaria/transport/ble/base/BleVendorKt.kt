/*
 * Turns a scan entry into a discovered device, or null when the entry does not belong to the
 * vendor. The vendor's protocol decides what is taken from the advertising data. Syncleo variants
 * parse a MAC and a type code from the manufacturer record. Lifesense derives the pair flag from
 * the name, and Welland passes the manufacturer records through. The result is then handed to the
 * vendor's convertDevice hook, if one is set.
 */
package com.gardaria.transport.ble.base

import androidx.annotation.Keep
import com.gardaria.transport.ble.discovery.BleDeviceEntry
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.models.MacAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
fun BleDeviceEntry.toDiscoveredDevice(vendor: BleVendor): BleDiscoveredDevice? {
    // Starts as the vendor's first valid type, or 0 when validTypes is empty; only the Syncleo
    // branch overwrites it from the packet.
    var deviceCode: Short = vendor.validTypes.firstOrNull() ?: 0
    var isDfu = false
    var welland = listOf<ByteArray>()
    val macFromData: MacAddress? = when (vendor.bleType) {
        BleProtocol.Syncleo,
        BleProtocol.SyncleoBondable -> {
            (if (manufacturerData.size == 1) {
                val data = manufacturerData[0]

                // Twelve bytes is exactly three shorts plus the six MAC bytes read below, so any
                // shorter record drops the entry.
                if (data.size < 12) return null

                // Layout: vendor code, device type, skipped short, 6-byte MAC
                val packet = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
                // The buffer is little-endian, so leading bytes 0x34 0x12 read as code 0x1234.
                val code = packet.short
                deviceCode = packet.short

                if (vendor.code != code) return null

                packet.short

                val macBytes = ByteArray(6)
                packet.get(macBytes, packet.arrayOffset(), 6)
                MacAddress.fromBytes(macBytes)
            } else {
                null
            }).also {
                // This check also runs when there is not exactly one manufacturer record, so the
                // default deviceCode must then be a valid type; with an empty validTypes the entry
                // is always dropped.
                if (!vendor.validTypes.contains(deviceCode)) return null
            }
        }
        BleProtocol.Lifesense -> {
            // A name whose first character is '0' becomes the device's pairFlag.
            isDfu = name.length > 0 && name[0] == '0'
            null
        }
        BleProtocol.Welland -> {
            welland = manufacturerData
            null
        }
        BleProtocol.Custom -> {
            null
        }
    }

    // When the advertising data gave no MAC, the entry's own address identifies the device.
    val deviceId = macFromData ?: MacAddress.fromBytes(this.mac)
    return BleDiscoveredDevice(
        macAddress = deviceId,
        vendor = vendor,
        type = TransportManager.convertDiscoveryType(deviceId, deviceCode.toInt(), vendor.name).toShort(),
        name = this.name,
        bluetoothDevice = device,
        pairFlag = isDfu,
        manufacturerData = welland
    ).let { device ->
        vendor.convertDevice?.let {
            // The hook receives the built device and the raw entry, and whatever it returns
            // replaces the device.
            it(device, this)
        } ?: device
    }
}
