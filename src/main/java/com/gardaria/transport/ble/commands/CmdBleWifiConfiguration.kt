/*
 * Sends Wi-Fi configuration over the Wi-Fi BLE service and reads back its status. The outgoing
 * characteristic is the config characteristic, and the payload is the one inherited from
 * CmdWifiConfiguration. The parser listens on the status characteristic instead, where it decodes
 * a two-byte type and result pair into a command whose other fields keep their defaults.
 */
package com.gardaria.transport.ble.commands

import androidx.annotation.Keep
import com.gardaria.transport.ble.connection.Wifi
import com.gardaria.transport.core.commands.CmdWifiConfiguration
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.WifiStatus
import com.gardaria.transport.core.models.WifiStatusResult
import com.gardaria.transport.core.models.WifiStatusType
import java.util.UUID

@Keep
class CmdBleWifiConfiguration(
    wifiStatus: WifiStatus = WifiStatus(),
    bssid: MacAddress = MacAddress.empty,
    ssid: String = "",
    pwd: String = "",
    extra: String? = null
) : CmdWifiConfiguration(
    wifiStatus,
    bssid,
    ssid,
    pwd,
    extra
), IndexedBleCommand {
    /**
     * Outgoing writes target the config characteristic, while the parser below matches the status
     * characteristic.
     */
    @get:Keep
    override val characteristic: UUID
        get() = configUuid

    @get:Keep
    override val service: UUID
        get() = Wifi.WIFI_SERVICE

    @Keep
    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return this.payload
    }

    companion object {
        private val configUuid = Wifi.CHARACTERISTIC_CONFIG
        private val statusUuid = Wifi.CHARACTERISTIC_STATUS

        @Keep
        private fun fromBlePayload(value: ByteArray): CmdBleWifiConfiguration {
            // Byte 0 is the status type and byte 1 the result. Masking with 0xFF makes byte 0xFF
            // read as 255 rather than -1. Any other length throws.
            return if (value.size == 2) {
                CmdBleWifiConfiguration(
                    WifiStatus(
                        WifiStatusType.byCode(value[0].toInt() and 0xFF),
                        WifiStatusResult.byCode(value[1].toInt() and 0xFF)
                    )
                )
            } else {
                // The message shows the payload as lowercase two-digit hex per byte, so 0x01 0x0C
                // prints "010c".
                throw IllegalArgumentException("invalid payload ${value.joinToString("") {it.toUByte().toPaddedHex(16, 2, '0')}}")
            }
        }

        /**
         * A new parser is built on every access. It is keyed on the status characteristic and maps
         * core commands through asBleCommand.
         */
        @get:Keep
        val parser: ExtBleCommandParser<CmdWifiConfiguration, CmdBleWifiConfiguration>
            get() = ExtBleCommandParser(
                commandType = CmdWifiConfiguration::class.java,
                characteristic = statusUuid,
                service = Wifi.WIFI_SERVICE,
                create = { data, device ->
                    @Suppress("TooGenericExceptionCaught")
                    try {
                        // A failed decode is printed and yields null, so no command is reported.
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
