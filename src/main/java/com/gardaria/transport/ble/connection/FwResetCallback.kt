/*
 * Forwards each GATT data callback to the connection's handleBtlImageData, passing the firmware
 * size fixed at construction; the characteristic and status are ignored.
 */
package com.gardaria.transport.ble.connection

import android.bluetooth.BluetoothGattCharacteristic
import com.gardaria.transport.ble.connection.gatt.GattCallback

private class FwResetCallback(private val connection: BleConnection, private val fwSize: Int) :
  GattCallback {

  override fun onData(characteristic: BluetoothGattCharacteristic, data: ByteArray?, status: Int) {
    connection.handleBtlImageData(fwSize, data)
  }
}
