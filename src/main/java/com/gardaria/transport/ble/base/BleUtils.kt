/*
 * Context helpers for the platform Bluetooth manager: one returns its adapter and the other the
 * devices connected over GATT, with null standing for every failure.
 */
package com.gardaria.transport.ble.base

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.gardaria.transport.core.utils.isBluetoothPermitted

@Keep
fun Context.getBluetoothAdapter(): BluetoothAdapter? = ContextCompat.getSystemService(
    applicationContext,
    BluetoothManager::class.java
)?.adapter

@SuppressLint("MissingPermission")
@Keep
fun Context.getConnectedBleDevices() : List<BluetoothDevice>? {
    try {
        // Returns null when the system service is missing or is not a BluetoothManager.
        val manager = getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager ?: return null
        // The permission is checked before the query, which is why the missing-permission lint is
        // suppressed on this function.
        if (!isBluetoothPermitted(this)) {
            return null
        }
        return manager.getConnectedDevices(BluetoothProfile.GATT)
    } catch (ex: Exception) {
        // Any exception also gives null, so callers cannot tell a failure from missing access;
        // only a list, even an empty one, means the query ran.
        return null
    }

}
