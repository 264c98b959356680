/*
 * Holds the GATT UUIDs for an authentication service and its characteristics: four public key
 * parts, a token, a curve and a firmware value. All share one 128-bit base and differ only in the
 * last hex digit of the first group. The key UUIDs are also collected into an ordered list so they
 * can be reached by index.
 */
package com.gardaria.transport.ble.connection

import androidx.annotation.Keep
import java.util.UUID

@Keep
object Auth {
    // Auth service
    val SYNCLEO_AUTH_SERVICE: UUID = UUID.fromString("d973f1e0-b19e-11e2-9e96-0800200c9a66")

    // Public keys
    val CHARACTERISTIC_PUBKEY1: UUID = UUID.fromString("d973f1e1-b19e-11e2-9e96-0800200c9a66")
    /**
     * This is index 1 of CHARACTERISTIC_PUBKEY. The list follows the numeric suffix, so index n
     * holds key n+1.
     */
    val CHARACTERISTIC_PUBKEY2: UUID = UUID.fromString("d973f1e2-b19e-11e2-9e96-0800200c9a66")
    val CHARACTERISTIC_PUBKEY3: UUID = UUID.fromString("d973f1e3-b19e-11e2-9e96-0800200c9a66")
    val CHARACTERISTIC_PUBKEY4: UUID = UUID.fromString("d973f1e4-b19e-11e2-9e96-0800200c9a66")

    // Token
    val CHARACTERISTIC_TOKEN: UUID = UUID.fromString("d973f1e5-b19e-11e2-9e96-0800200c9a66")

    // Curve
    val CHARACTERISTIC_CURVE: UUID = UUID.fromString("d973f1e6-b19e-11e2-9e96-0800200c9a66")

    // Firmware
    val CHARACTERISTIC_FIRMWARE: UUID = UUID.fromString("d973f1e7-b19e-11e2-9e96-0800200c9a66")

    // The four public key characteristics, in order
    val CHARACTERISTIC_PUBKEY: List<UUID> = listOf(
        CHARACTERISTIC_PUBKEY1,
        CHARACTERISTIC_PUBKEY2,
        CHARACTERISTIC_PUBKEY3,
        CHARACTERISTIC_PUBKEY4
    )
}
