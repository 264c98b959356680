/*
 * Starts a connection under the mutex, moving it from INIT to CONNECTING and making sure the
 * device is bonded first. If the Bluetooth device is missing, the connection closes with no error.
 * An unbonded device that has a valid token closes with InvalidToken. Any other unbonded device
 * starts bonding after a bond-state listener is set up. An already bonded device goes straight to
 * initConnection.
 */
package com.gardaria.transport.ble.connection

import android.bluetooth.BluetoothDevice
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionState
import kotlinx.coroutines.sync.withLock

internal suspend fun BleConnection.initBondableConnectionLocked() {
  mutex.withLock {
    // Only a connection in INIT goes on, so a second call is a no-op.
    if (connectionState != DeviceConnectionState.INIT) return
    connectionState = DeviceConnectionState.CONNECTING

    Log.e(BleConnection.TAG, "init bondable")
    val bluetoothDevice = device.bluetoothDevice
    if (bluetoothDevice == null) {
      Log.e(BleConnection.TAG, "init - bluetoothDevice == null")
      close()
      return
    }
    Log.e(BleConnection.TAG, "init bondState=${bluetoothDevice.bondState.toBondStateDescription()}")

    if (bluetoothDevice.bondState != BluetoothDevice.BOND_BONDED && deviceToken.isValid()) {
      Log.e(BleConnection.TAG, "device not bonded - close")
      close(DeviceConnectionError.InvalidToken)
      return
    }

    if (bluetoothDevice.bondState != BluetoothDevice.BOND_BONDED) {
      Log.e(BleConnection.TAG, "create bond")
      listenToBondStateChanges()
      // If createBond returns false, the bonding request did not start, so the connection closes
      // with PairingFailed.
      if (!bluetoothDevice.createBond()) {
        Log.e(BleConnection.TAG, "bind failed")
        close(DeviceConnectionError.PairingFailed)
      }
    } else {
      initConnection()
    }
  }
}
