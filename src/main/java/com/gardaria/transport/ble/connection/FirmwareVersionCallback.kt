/*
 * Turns a firmware version read into a DeviceFirmware. The value is decoded as UTF-8, trimmed,
 * parsed and assigned straight to the connection, without notifying firmware listeners. A null
 * characteristic or value is ignored.
 */
package com.gardaria.transport.ble.connection

import android.bluetooth.BluetoothGattCharacteristic
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.connection.gatt.GattCallback
import com.gardaria.transport.core.models.DeviceFirmware

internal class FirmwareVersionCallback(
    private val connection: BleConnection
) : GattCallback {

    override fun onData(
        characteristic: BluetoothGattCharacteristic?,
        value: ByteArray?,
        status: Int
    ) {
        if (characteristic == null || value == null) return

        val firmwareValue = String(value, Charsets.UTF_8).trim()

        Log.d(BleConnection.TAG, "Firmware = $firmwareValue")
        connection.deviceFirmware = DeviceFirmware.fromString(firmwareValue)
    }
}
