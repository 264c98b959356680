/*
 * Handles a GATT data callback in two stages. The first stage queues a read of the OTA new-image
 * characteristic and registers a read callback for it. When that read returns, the address the
 * device allocated is logged and compared with the requested address. A match starts
 * prepareWriteData with the stored size, chunk and batch settings. A mismatch reports
 * receiveCmdFwError. Neither stage does anything once the connection is CLOSED.
 */
package com.gardaria.transport.ble.connection

import android.bluetooth.BluetoothGattCharacteristic
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.connection.gatt.GattCallback
import com.gardaria.transport.ble.connection.gatt.GattOperation
import com.gardaria.transport.core.connection.DeviceConnectionState

private class HandleBtlImageDataCallback(
  private val connection: BleConnection,
  private val address: ByteArray?,
  private val fwSize: Int,
  private val chunkSize: Int,
  private val batchSize: Int
) : GattCallback {

  override fun onData(characteristic: BluetoothGattCharacteristic, data: ByteArray?, status: Int) {
    // A closed connection gets no further reads queued.
    if (connection.connectionState == DeviceConnectionState.CLOSED) return
    connection.operationsQueue.add(
      GattOperation.readOperation(OTA.OTA_SERVICE, OTA.CHARACTERISTIC_NEW_IMAGE)
    )

    // Compares the address the device allocated for the new image with the requested one
    connection.readCallbacks[OTA.CHARACTERISTIC_NEW_IMAGE] =
      object : GattCallback {
        override fun onData(
          characteristic: BluetoothGattCharacteristic,
          data: ByteArray?,
          status: Int
        ) {
          if (connection.connectionState == DeviceConnectionState.CLOSED) return
          Log.d(
            BleConnection.TAG,
            "writeAddress=${address!!.asUByteArray().joinToString(separator = "") { it.toString(16).padStart(2, '0') }} " +
              "allocatedAddress=${data?.asUByteArray()?.joinToString(separator = "") { it.toString(16).padStart(2, '0') }}"
          )
          // The arrays must match in length and in every byte. A null data never equals the
          // address, which the !! above has already required to be non-null, so null data leads to
          // the error branch.
          if (address.contentEquals(data)) {
            connection.prepareWriteData(fwSize, chunkSize, batchSize)
          } else {
            connection.receiveCmdFwError()
          }
        }
      }
  }
}
