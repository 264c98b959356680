/*
 * Evo command whose payload property is always null and whose wire bytes are a constant three-byte
 * body wrapped by EvoUtils.getCommandPayload.
 */
package com.gardaria.transport.evo.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.evo.base.EvoUtils

/**
 * Command to get the status of an Evo device.
 */
@Keep
class CmdEvoGetStatus : EvoCommand {

    @get:Keep
    override val payload: Any?
        get() = null

    @Keep
    override fun toEvoPayload(device: DiscoveredDevice): ByteArray {
        // The device argument is unused, so every device gets identical bytes.
        return EvoUtils.getCommandPayload(byteArrayOf(0x01, 0x12, 0x00))
    }
}
