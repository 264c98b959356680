/*
 * Provides a parser for commands that are themselves UdpCommands, plus the shared default parser
 * list. Because decodeCommands takes the first entry whose cmd matches, list order decides which
 * of two parsers sharing a cmd byte does the decoding.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep
import com.gardaria.transport.udp.cross.CmdCrossConfig
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
class UdpCommandParser<Command : UdpCommand>(
    override val commandType: Class<Command>,
    override val cmd: Byte,
    val create: (payload: ByteArray, device: DiscoveredDevice) -> Command?
) :
    UdpCommandParserBase {
    @Keep
    override fun decode(input: Any, device: DiscoveredDevice): Command? {
        // Anything other than raw bytes decodes to null, and create may also return null.
        if (input !is ByteArray) return null
        return create(input, device)
    }

    @Keep
    override fun encode(command: DeviceCommand, device: DiscoveredDevice): ByteArray? {
        // A command that is not a UdpCommand encodes to null instead of throwing.
        val c = command as? UdpCommand ?: return null
        // The frame is one lead byte, either an IndexedUdpCommand's index or else cmd, followed by
        // the payload.
        return byteArrayOf((if (command is IndexedUdpCommand) command.index else cmd)) +
            c.toUdpPayload(device)
    }
}

/**
 * Built once; callers share this list rather than getting a copy. Firmware update registers two
 * parsers (regular and slots), and the Wi-Fi configuration parser appears twice.
 */
@Keep
val defaultUdpCommandParsers: List<UdpCommandParserBase> = listOf(
    CmdHandshake.parser,
    CmdPing.parser,
    CmdTimeSync.parser,
    CmdUdpWifiConfiguration.parser,
    CmdUdpFirmwareUpdate.parser,
    CmdUdpFirmwareUpdate.slotsParser,
    CmdUdpWifiList.parser,
    CmdUdpWifiConfiguration.parser,
    CmdUdpHardware.parser,
    CmdDeviceDiagnostics.parser,
    CmdCrossConfig.parser,
    CmdUdpDiagnostics.parser,
)
