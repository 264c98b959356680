package com.gardaria.transport.ble.connection;

import app.support.TextUtils2;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Keep;

public final class BleConnectionKt {

    /**
     * XOR of every byte, so byte order does not matter and an empty array gives 0; {0x01, 0x03}
     * gives 0x02.
     */
    @Keep
    static final byte getCrc(byte[] data) {
        byte crc = 0;
        for (byte datum : data) { crc ^= datum; }
        return crc;
    }

    @Keep
    static final String toBondStateDescription(int b) {
        switch (b) {
            case BluetoothDevice.BOND_BONDED:
                return "BONDED";
            case BluetoothDevice.BOND_BONDING:
                return "BONDING";
            case BluetoothDevice.BOND_NONE:
                return "NOT BONDED";
        }
        return TextUtils2.appendInt(b, "ERROR: ");
    }
}
