/*
 * Holds the 128-bit UUID identifying the wear service.
 */
package com.gardaria.transport.ble.connection

import androidx.annotation.Keep
import java.util.UUID

@Keep
object BleWearUUID {
    @Keep
    val WEAR_SERVICE: UUID =
        UUID.fromString(
            "c207659b-8268-4112-91ce-40862e9d1353"
        )
}
