/*
 * Provides a generic parser that decodes raw bytes through its create lambda and encodes any
 * BleCommand through its own toBlePayload. It also defines the default parser list.
 */
package com.gardaria.transport.ble.commands

import androidx.annotation.Keep
import com.gardaria.transport.ble.lifesense.commands.CmdBroadcastId
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import java.util.UUID

@Keep
class BleCommandParser<Command: BleCommand>(
    override val commandType: Class<Command>,
    override val characteristic: UUID,
    override val service: UUID? = null,
    val create: (ByteArray, device: DiscoveredDevice) -> Command?,
): BleCommandParserBase {
    @Keep
    override fun decode(input: Any, device: DiscoveredDevice)
        = if (input is ByteArray) {
            // Input that is not a byte array decodes to null, as does a create lambda that returns
            // null.
            create(input, device)
        } else null

    @Keep
    override fun encode(command: DeviceCommand, device: DiscoveredDevice): ByteArray? {
        // Commands that are not BleCommand encode to null.
        return (command as? BleCommand)?.toBlePayload(device)
    }
}

/**
 * The order here matters, because decodeCommands uses the first parser whose characteristic and
 * service match.
 */
@Keep
val defaultBleCommandParsers: List<BleCommandParserBase> = listOf(
    CmdWifiBssid.parser,
    CmdBleWifiConfiguration.parser,
    CmdBleWifiList.parser,
    CmdWifiSsid.parser,
    CmdBroadcastId.parser,
    CmdBleBatteryLevel.parser,
)
