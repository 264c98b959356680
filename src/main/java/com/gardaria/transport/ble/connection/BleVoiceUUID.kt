/*
 * Holds the UUIDs for a voice service. There is one 128-bit service UUID and two characteristics
 * in the Bluetooth base form. It also holds 0x2902, the standard Client Characteristic
 * Configuration descriptor written to enable notifications.
 */
package com.gardaria.transport.ble.connection

import androidx.annotation.Keep
import java.util.UUID

@Keep
object BleVoiceUUID {
    @Keep
    val VOICE_SERVICE: UUID =
        UUID.fromString(
            "615A9DF4-1F91-45D6-BC4D-F2C7D62E0E23"
        )

    @Keep
    val SPEECH_CHARACTERISTIC_UUID: UUID =
        UUID.fromString(
            "0000ff01-0000-1000-8000-00805f9b34fb"
        )

    @Keep
    val BUTTON_CHARACTERISTIC_UUID: UUID =
        UUID.fromString(
            "0000ff03-0000-1000-8000-00805f9b34fb"
        )

    @Keep
    val DESCRIPTOR_UUID: UUID =
        UUID.fromString(
            "00002902-0000-1000-8000-00805f9b34fb"
        )
}
