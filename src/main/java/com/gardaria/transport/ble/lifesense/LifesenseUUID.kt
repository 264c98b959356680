/*
 * Holds the Bluetooth LE service, characteristic and descriptor UUIDs that the Lifesense command
 * classes share, each built from a 16-bit value placed in the standard Bluetooth base UUID; for
 * example, the broadcast-id parser is bound to the command characteristic.
 */
package com.gardaria.transport.ble.lifesense

import androidx.annotation.Keep

import java.util.UUID

@Keep
object LifesenseUUID {
    /**
     * 0x180A is the standard Bluetooth Device Information service.
     */
    val DEVICEINFO_SERVICE_UUID: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
    val COMMAND_CHARACTERISTIC_UUID: UUID = UUID.fromString("00008a81-0000-1000-8000-00805f9b34fb")
    val UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("00008a82-0000-1000-8000-00805f9b34fb")
    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor, written to switch
     * notifications or indications on.
     */
    val DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    val KITCHEN_SCALE_SERVICE_UUID: UUID = UUID.fromString("0000780a-0000-1000-8000-00805f9b34fb")

    val KITCHEN_SCALE_INTERMEDIATE_CHARACTERISTIC_UUID: UUID = UUID.fromString("00008aa2-0000-1000-8000-00805f9b34fb")

    val WEIGHT_SCALE_SERVICE_UUID: UUID = UUID.fromString("00007802-0000-1000-8000-00805f9b34fb")
    /**
     * Holds the same UUID as UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID, so both names match
     * one characteristic.
     */
    val WEIGHT_SCALE_ADV_CHARACTERISTIC_UUID: UUID = UUID.fromString("00008a82-0000-1000-8000-00805f9b34fb")
    val WEIGHT_SCALE_MEASUREMENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("00008a21-0000-1000-8000-00805f9b34fb")
    val WEIGHT_SCALE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("00008a22-0000-1000-8000-00805f9b34fb")
}
