/*
 * Defines the contract for BLE parsers, keyed by a characteristic and an optional service. The
 * companion's decodeCommands selects one parser for an incoming notification and returns its
 * decoded command.
 */
package com.gardaria.transport.ble.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import java.util.UUID

@Keep
interface BleCommandParserBase : DeviceCommandParser {
    /**
     * A null service acts as a wildcard in decodeCommands.
     */
    @get:Keep
    val service: UUID?
        get() = null

    val characteristic: UUID

    @Keep
    override fun decode(input: Any, device: DiscoveredDevice): BleCommand?

    @Keep
    override fun encode(command: DeviceCommand, device: DiscoveredDevice): ByteArray?

    companion object {
        @Keep
        fun decodeCommands(
            parsers: List<DeviceCommandParser>,
            device: DiscoveredDevice,
            service: UUID,
            characteristic: UUID,
            bytes: ByteArray
        ): List<DeviceCommand>? {
            val parser = parsers
                .filterIsInstance<BleCommandParserBase>()
                .firstOrNull {
                    // The first parser that matches wins, so a service-agnostic parser listed
                    // earlier shadows a service-specific one for the same characteristic.
                    it.characteristic == characteristic && (it.service === null || it.service == service)
                }

            val command = parser?.decode(bytes, device)

            // Returns null rather than an empty list when no parser matches or decoding fails;
            // otherwise the list holds exactly one command.
            return command?.let { listOf<DeviceCommand>(it) }
        }
    }
}
