/*
 * Wraps computed xor result bytes as a command. toBlePayload sends 0x20 followed by the bytes,
 * while payload returns the bytes without the command byte. equals and hashCode compare array
 * contents, so two commands with the same bytes are equal.
 */
package com.gardaria.transport.ble.lifesense.commands

import androidx.annotation.Keep
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import java.util.Arrays

/**
 * To supply xor results
 * Cmd : 0x20
 */
@Keep
data class CmdXorResults(private val xor: ByteArray) : BleCommand, DeviceCommand {
    companion object {
        const val CMD: Byte = 0x20.toByte()
    }

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdXorResults) return false
        return Arrays.equals(xor, other.xor)
    }

    @Keep
    override fun hashCode(): Int {
        return Arrays.hashCode(xor)
    }

    @Keep
    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return byteArrayOf(CMD) + xor
    }

    @get:Keep
    override val payload: ByteArray get() {
        return xor
    }
}
