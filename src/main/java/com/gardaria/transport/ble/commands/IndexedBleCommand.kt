/*
 * A BLE command addressed to one characteristic; its service defaults to null.
 */
package com.gardaria.transport.ble.commands

import androidx.annotation.Keep

import java.util.UUID

@Keep
interface IndexedBleCommand : BleCommand {
    val characteristic: UUID

    @get:Keep
    val service: UUID?
        get() = null
}
