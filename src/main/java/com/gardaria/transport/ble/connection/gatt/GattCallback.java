/*
 * Callback for data arriving from a BLE GATT characteristic, passed with an extra int value.
 */
package com.gardaria.transport.ble.connection.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.Keep;

@Keep
public interface GattCallback {

    @Keep
    void onData(BluetoothGattCharacteristic characteristic, byte[] data, int value);
}
