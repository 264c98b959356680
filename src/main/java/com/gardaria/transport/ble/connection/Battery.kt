/*
 * Holds the UUIDs for the Bluetooth battery service and its battery level characteristic, both
 * written in the standard base UUID form.
 */
package com.gardaria.transport.ble.connection

import androidx.annotation.Keep
import java.util.UUID

@Keep
object Battery {
    // Battery service
    val BATTERY_SERVICE: UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb")

    // Battery level characteristic
    val CHARACTERISTIC_BATTERY_LEVEL: UUID = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")
}
