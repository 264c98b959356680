/*
 * Adapts a core command type that is not itself a UdpCommand. The create function builds the core
 * command from payload bytes, and convert maps it to the UDP form that supplies the outgoing
 * payload.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
class ExtUdpCommandParser<Command : DeviceCommand, ExtCommand : UdpCommand>(
    override val commandType: Class<Command>,
    override val cmd: Byte,
    val create: (payload: ByteArray, device: DiscoveredDevice) -> Command?,
    val convert: (command: Command) -> ExtCommand,
) : UdpCommandParserBase {
    @Keep
    override fun decode(input: Any, device: DiscoveredDevice): ExtCommand? {
        // Anything other than raw bytes decodes to null, and a null from create passes through
        // unconverted.
        if (input !is ByteArray) return null
        val command = create(input, device)
        return command?.let(convert)
    }

    @Keep
    override fun encode(command: DeviceCommand, device: DiscoveredDevice): ByteArray {
        // This cast is unchecked, so callers must pass a command of commandType.
        val c = convert(command as Command)
        // The lead byte is the index of an IndexedUdpCommand, otherwise cmd.
        return byteArrayOf((if (c is IndexedUdpCommand) c.index else cmd)) +
            c.toUdpPayload(device)
    }
}
