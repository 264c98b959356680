/*
 * Defines the common contract for UDP parsers: each one owns a single command byte and maps raw
 * bytes to and from commands.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
interface UdpCommandParserBase : DeviceCommandParser {

    val cmd: Byte

    @Keep
    override fun decode(input: Any, device: DiscoveredDevice): UdpCommand?

    @Keep
    override fun encode(command: DeviceCommand, device: DiscoveredDevice): ByteArray?

    companion object {
        @Keep
        fun decodeCommands(
            parsers: List<DeviceCommandParser>,
            device: DiscoveredDevice,
            cmd: Byte,
            bytes: ByteArray
        ): List<DeviceCommand>? {
            // Non-UDP parsers are skipped and the first one with a matching cmd is used. No match
            // or a null decode gives null; otherwise the result is a one-element list.
            return (parsers.filterIsInstance<UdpCommandParserBase>().find { it.cmd == cmd })
                ?.decode(bytes, device)
                ?.let { listOf<DeviceCommand>(it) }
        }
    }
}
