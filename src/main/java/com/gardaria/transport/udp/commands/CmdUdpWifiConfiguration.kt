/*
 * Sends the Wi-Fi configuration over UDP using the payload the inherited command builds, and
 * decodes the device's two-byte status reply. The companion parser pairs CMD with a decoder that
 * turns exceptions into null and a converter back to the UDP type. A decoded command carries only
 * the status; BSSID, SSID, password and extra keep their constructor defaults.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.commands.CmdWifiConfiguration
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.WifiStatus
import com.gardaria.transport.core.models.WifiStatusResult
import com.gardaria.transport.core.models.WifiStatusType

@Keep
public class CmdUdpWifiConfiguration(
    wifiStatus: WifiStatus = WifiStatus(),
    bssid: MacAddress = MacAddress.empty,
    ssid: String = "",
    pwd: String = "",
    extra: String? = null
) : CmdWifiConfiguration(
    wifiStatus, bssid, ssid, pwd, extra
), UdpCommand {

    @Keep
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return this.payload
    }

    public companion object {
        public const val CMD: Byte = 0x82.toByte()

        @get:Keep
        public val parser: ExtUdpCommandParser<CmdWifiConfiguration, CmdUdpWifiConfiguration>
            get() = ExtUdpCommandParser(
                CmdWifiConfiguration::class.java,
                CMD,
                Companion::fromUdpPayload,
                Companion::toUdpCommand
            )

        private fun fromUdpPayload(b: ByteArray, device: DiscoveredDevice): CmdWifiConfiguration? {
            // A payload of the wrong length throws in the strict decoder and comes out here as
            // null.
            return try {
                fromUdpPayload(b)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        private fun toUdpCommand(c: CmdWifiConfiguration): CmdUdpWifiConfiguration {
            return c.getAsUdpCommand()
        }

        @Keep
        private fun fromUdpPayload(b: ByteArray): CmdUdpWifiConfiguration {
            // The payload must be exactly two bytes: the first is the status type code and the
            // second the result code, each read unsigned before lookup.
            return if (b.size == 2) {
                CmdUdpWifiConfiguration(
                    wifiStatus = WifiStatus(
                        WifiStatusType.byCode(b[0].toInt().and(0xff)),
                        WifiStatusResult.byCode(b[1].toInt().and(0xff))
                    )
                )
            } else {
                // The message shows the rejected bytes as lowercase hex with no separators; for
                // example 01 02 03 appears as 010203.
                throw IllegalArgumentException(
                    "invalid payload ${b.joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }}"
                )
            }
        }
    }
}
