/*
 * Each parser binds a command class and a command byte to a factory. decode passes only ByteArray
 * input to that factory, which may itself return null, and returns null for any other input.
 * encode works for any EvoCommand, regardless of commandType.
 */
package com.gardaria.transport.evo.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

/**
 *  Decodes raw Evo payloads into commands of one type and encodes Evo commands into payloads.
 */
@Keep
class EvoCommandParser<Command : EvoCommand>(
    override val commandType: Class<Command>,
    override val cmd: Byte,
    val create: (ByteArray, DiscoveredDevice) -> Command?,
) : EvoCommandParserBase {

    @Keep
    override fun encode(command: DeviceCommand, device: DiscoveredDevice): ByteArray? {
        // Non-Evo commands give null instead of throwing.
        val evoCommand = command as? EvoCommand

        return evoCommand?.toEvoPayload(device)
    }

    @Keep
    override fun decode(input: Any, device: DiscoveredDevice): Command? {
        if (input !is ByteArray) {
            return null
        }
        return create.invoke(input, device)
    }
}
