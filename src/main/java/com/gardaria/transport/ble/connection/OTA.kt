/*
 * Holds fixed UUIDs for an OTA GATT service and its four characteristics, so connection code
 * refers to them by name rather than repeating the UUID strings.
 */
package com.gardaria.transport.ble.connection

import androidx.annotation.Keep
import java.util.UUID

@Keep
object OTA {
    val OTA_SERVICE: UUID = UUID.fromString("8a97f7c0-8506-11e3-baa7-0800200c9a66")

    val CHARACTERISTIC_BTL_IMAGE: UUID =
        UUID.fromString("122e8cc0-8508-11e3-baa7-0800200c9a66")
    val CHARACTERISTIC_NEW_IMAGE: UUID =
        UUID.fromString("210f99f0-8508-11e3-baa7-0800200c9a66")
    val CHARACTERISTIC_TU_CONTENT: UUID =
        UUID.fromString("2691aa80-8508-11e3-baa7-0800200c9a66")
    val CHARACTERISTIC_TU_SEQUENCE: UUID =
        UUID.fromString("2bdc5760-8508-11e3-baa7-0800200c9a66")

}
