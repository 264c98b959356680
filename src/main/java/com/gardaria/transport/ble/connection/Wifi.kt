/*
 * Holds fixed UUIDs for a Wifi GATT service and five of its characteristics: scan data, SSID,
 * BSSID, status and config. Each is parsed once, when the object is first accessed.
 */
package com.gardaria.transport.ble.connection

import androidx.annotation.Keep
import java.util.UUID

@Keep
object Wifi {
    val WIFI_SERVICE: UUID = UUID.fromString("305d8319-52e7-73c9-f7bb-18aad4eae5b6")
    val CHARACTERISTIC_SCAN_DATA: UUID =
        UUID.fromString("831e0e2c-2950-7563-34ff-4b9e045afbc8")
    val CHARACTERISTIC_SSID: UUID =
        UUID.fromString("db7aea7e-3247-13b8-dd76-d9dd685b4453")
    val CHARACTERISTIC_BSSID: UUID =
        UUID.fromString("8226d615-3047-046f-e9f8-5761311d5b80")
    val CHARACTERISTIC_STATUS: UUID =
        UUID.fromString("b959e5ac-ada9-e16b-619a-3bbfa2b2f35c")
    val CHARACTERISTIC_CONFIG: UUID =
        UUID.fromString("e01bed78-91fc-a247-763e-cb63cddd6e12")
}
