/*
 * Describes a device found over BLE in the form the DiscoveredDevice interface expects: address,
 * vendor, type codes, optional name and firmware. It also carries the Android BluetoothDevice, a
 * pairing flag and the raw manufacturer payloads. baseType falls back to type when none is given.
 */
package com.gardaria.transport.ble.discovery

import android.bluetooth.BluetoothDevice
import androidx.annotation.Keep
import com.gardaria.transport.ble.base.BleTransport
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress

@Keep
data class BleDiscoveredDevice(
    override val macAddress: MacAddress,
    override val vendor: DeviceVendor,
    override val type: Short,
    override val baseType: Short = type,
    override val name: String? = null,
    override val deviceFirmware: DeviceFirmware? = null,
    val bluetoothDevice: BluetoothDevice? = null,
    val pairFlag: Boolean = false,
    val manufacturerData: List<ByteArray> = emptyList(),
) : DiscoveredDevice {
    @get:Keep
    override val transport: DeviceTransport
        get() = BleTransport

    @Keep
    override fun createConnection(token: DeviceToken) = super.createConnection(token)

    @get:Keep
    override val connection get() = super.connection

    @get:Keep
    override val priority get() = super.priority

    @get:Keep
    override val baseTransport get() = super.baseTransport

    @get:Keep
    override val allowsPersistentConnection get() = super.allowsPersistentConnection
}
