/*
 * Carries a battery level over the Battery service as a single unsigned byte. Its parser decodes
 * notifications from the level characteristic, turns malformed payloads into null, and maps core
 * CmdBatteryLevel commands to this type through asBleCommand.
 */
package com.gardaria.transport.ble.commands

import androidx.annotation.Keep
import com.gardaria.transport.ble.connection.Battery
import com.gardaria.transport.core.commands.CmdBatteryLevel
import com.gardaria.transport.core.discovery.DiscoveredDevice
import java.util.UUID

@Keep
class CmdBleBatteryLevel internal constructor(
    battery: UByte
) : CmdBatteryLevel(battery), IndexedBleCommand {
    @get:Keep
    override val characteristic: UUID
        get() = Battery.CHARACTERISTIC_BATTERY_LEVEL

    @get:Keep
    override val service: UUID
        get() = Battery.BATTERY_SERVICE

    /**
     * The level is written as its raw byte, so 85 becomes 0x55.
     */
    override fun toBlePayload(device: DiscoveredDevice): ByteArray = byteArrayOf(battery.toByte())

    companion object {
        private val uuid = Battery.CHARACTERISTIC_BATTERY_LEVEL

        @Keep
        private fun fromBlePayload(value: ByteArray): CmdBleBatteryLevel {
            // A payload of any length other than exactly one byte is rejected.
            return if (value.size == 1) {
                CmdBleBatteryLevel(value[0].toUByte())
            } else {
                // The payload is dumped as lowercase hex, so bytes 0x05 and 0xA0 print as "05a0".
                throw IllegalArgumentException("invalid payload ${value.joinToString("") {it.toUByte().toPaddedHex(16, 2, '0')}}")
            }
        }

        // The getter builds a new parser object on every access.
        @get:Keep
        val parser: ExtBleCommandParser<CmdBatteryLevel, CmdBleBatteryLevel>
            get() = ExtBleCommandParser(
                commandType = CmdBatteryLevel::class.java,
                characteristic = uuid,
                service = Battery.BATTERY_SERVICE,
                create = { data, device ->
                    @Suppress("TooGenericExceptionCaught")
                    try {
                        // Any exception is printed and turned into null, so decodeCommands returns
                        // null instead of throwing.
                        fromBlePayload(data)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                },
                convert = { it.asBleCommand }
            )
    }
}
