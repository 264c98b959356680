/*
 * Builds the Evo ping command: a fixed one-byte body passed through EvoUtils.getCommandPayload,
 * with no payload object.
 */
package com.gardaria.transport.evo.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.evo.base.EvoUtils

@Keep
class CmdEvoPing : EvoCommand {

    @get:Keep
    override val payload: Any? get() = null

    @Keep
    override fun toEvoPayload(device: DiscoveredDevice): ByteArray = EvoUtils.getCommandPayload(byteArrayOf(42))
}
