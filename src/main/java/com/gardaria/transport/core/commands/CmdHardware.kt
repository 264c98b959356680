/*
 * Wraps a hardware string as a command whose payload is that string; equality and hashing depend
 * only on it.
 */
package com.gardaria.transport.core.commands

import androidx.annotation.Keep

@Keep
open class CmdHardware constructor(val deviceHardware: String) : DeviceCommand {
    override val payload
        get() = deviceHardware

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdHardware) return false
        if (deviceHardware != other.deviceHardware) return false
        return true
    }

    @Keep
    override fun hashCode(): Int = deviceHardware.hashCode()
}
