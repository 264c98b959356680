/*
 * Reacts to system bond-state broadcasts for the connection's own device and ignores everything
 * once the connection is closed. The device is read from the intent, using the typed
 * getParcelableExtra on API 34 and later and a cast before that, and is matched by address.
 * BOND_NONE and BOND_BONDED are handed to the connection's handleBondNone and handleBonded on its
 * coroutine scope, so onReceive returns without waiting; other states are only logged.
 */
package com.gardaria.transport.ble.connection

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.connection.DeviceConnectionState
import kotlinx.coroutines.launch

internal class BondStateReceiver(
    private val connection: BleConnection
) : BroadcastReceiver() {

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {
        if (connection.connectionState == DeviceConnectionState.CLOSED) return

        if (intent.action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
            val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
            }
            if (device?.address == connection.device.bluetoothDevice?.address) {
                val previousBondState =
                    intent.getIntExtra(
                        BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                        -1
                    )
                val bondState =
                    intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                Log.d(BleConnection.TAG, "previousBondState=$previousBondState bondState=$bondState")
                // A missing extra reads as -1 and matches neither branch; the closed state is
                // checked again before launching.
                if (bondState == BluetoothDevice.BOND_NONE && connection.connectionState != DeviceConnectionState.CLOSED) {
                    connection.scope.launch {
                        connection.handleBondNone()
                    }
                } else if (bondState == BluetoothDevice.BOND_BONDED && connection.connectionState != DeviceConnectionState.CLOSED) {
                    connection.scope.launch {
                        connection.handleBonded()
                    }
                }
            } else {
                Log.d(
                    BleConnection.TAG,
                    "Bond state change ${device?.address} different device (actual=${connection.device.bluetoothDevice?.address})"
                )
            }
        }
    }
}
