/*
 * Decodes BLE bytes into a core command with create, then wraps it in the BLE-specific type with
 * convert. Encoding runs convert first and then the wrapper's toBlePayload.
 */
package com.gardaria.transport.ble.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import java.util.UUID

@Keep
class ExtBleCommandParser<Command : DeviceCommand, ExtCommand: BleCommand>(
    override val commandType: Class<Command>,
    override val characteristic: UUID,
    override val service: UUID? = null,
    val create: (ByteArray, DiscoveredDevice) -> Command?,
    val convert: (Command) -> ExtCommand,
): BleCommandParserBase {


    @Keep
    override fun decode(input: Any, device: DiscoveredDevice): ExtCommand? {
        return if (input is ByteArray) {
            // A null from create skips convert and yields null.
            create(input, device)?.let { convert(it) }
        } else null
    }

    /**
     * With Command erased, this cast checks nothing, so callers must pass a command of
     * commandType.
     */
    @Suppress("UNCHECKED_CAST")
    @Keep
    override fun encode(command: DeviceCommand, device: DiscoveredDevice): ByteArray =
        convert(command as Command).toBlePayload(device)
}
