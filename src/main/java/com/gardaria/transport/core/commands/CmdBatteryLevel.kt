/*
 * Wraps one unsigned battery byte as a device command whose payload is that byte, and equality and
 * hashing depend only on it.
 */
package com.gardaria.transport.core.commands

import androidx.annotation.Keep

@Keep
open class CmdBatteryLevel constructor(val battery: UByte) : DeviceCommand {
    override val payload: UByte
        @Keep
        get() = battery

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdBatteryLevel) return false
        return battery == other.battery
    }

    @Keep
    override fun hashCode(): Int = battery.hashCode()
}
