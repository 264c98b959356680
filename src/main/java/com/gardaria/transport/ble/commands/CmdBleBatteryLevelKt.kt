/*
 * Wraps a core battery command's level in a new BLE command.
 */
package com.gardaria.transport.ble.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.CmdBatteryLevel

@get:Keep
val CmdBatteryLevel.asBleCommand: CmdBleBatteryLevel
    get() = CmdBleBatteryLevel(this.battery)
