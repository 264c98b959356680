/*
 * Converts a list of Wi-Fi access points to and from the byte layout on the Wifi scan-data
 * characteristic. The companion's parser decodes bytes through fromBlePayload. It encodes by
 * wrapping a core CmdWifiList's access points in this class. toBlePayload writes the layout that
 * fromBlePayload reads: a two-byte little-endian count, then one record per access point.
 */
package com.gardaria.transport.ble.commands

import androidx.annotation.Keep
import com.gardaria.transport.ble.connection.Wifi
import com.gardaria.transport.core.commands.CmdWifiList
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.AccessPoint
import com.gardaria.transport.core.models.AccessPointAuth
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
class CmdBleWifiList(
    accessPoints: List<AccessPoint>
) : CmdWifiList(accessPoints), BleCommand {

    companion object {
        private val uuid = Wifi.CHARACTERISTIC_SCAN_DATA


        @get:Keep
        val parser: ExtBleCommandParser<CmdWifiList, CmdBleWifiList>
            get() = ExtBleCommandParser(
                CmdWifiList::class.java,
                uuid,
                Wifi.WIFI_SERVICE,
                { b: ByteArray, _: DiscoveredDevice ->
                    try {
                        // Any exception while reading, such as an index running past the end of a
                        // truncated payload, is printed and turned into null instead of a command.
                        fromBlePayload(b)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                },
                { c -> CmdBleWifiList(c.accessPoints) }
            )


        @Keep
        private fun fromBlePayload(bytes: ByteArray): CmdBleWifiList {
            // Only the count field is checked up front; the records after it are read without
            // length checks.
            require(bytes.size >= 2) {
                "invalid payload ${bytes.joinToString("") { it.toUByte().toString(16).padStart(2, '0') }}"
            }

            var idx = 0
            //first 2 bytes is access point count
            val accessPointCount =
                ByteBuffer.wrap(bytes.copyOfRange(idx, idx + 2))
                    .order(ByteOrder.LITTLE_ENDIAN).short.toUShort()
            idx += 2

            //next are access point records
            val accessPoints = (1..accessPointCount.toInt()).mapNotNull {
                // Each record is 6 BSSID bytes, one SSID length byte, the SSID bytes, then
                // channel, RSSI and auth codes of one byte each, so SSID "ab" makes an 11-byte
                // record.
                val bssid = bytes.copyOfRange(idx, idx + 6)
                idx += 6

                val ssidLen = bytes[idx]
                idx += 1
                val ssidBytes = bytes.copyOfRange(idx, idx + ssidLen)
                val ssid = String(ssidBytes, Charsets.UTF_8)
                idx += ssidLen

                val channel = bytes[idx].also { idx += 1 }
                val rssi = bytes[idx].also { idx += 1 }
                val authValue = bytes[idx].also { idx += 1 }

                // A record with an empty SSID still advances idx but is dropped, so the list can
                // be shorter than the count.
                if (ssid.isNotEmpty()) {
                    AccessPoint(
                        bssid,
                        ssid,
                        channel.toInt() and 0xFF,
                        rssi.toInt(),
                        AccessPointAuth.fromInt(authValue.toInt())
                    )
                } else {
                    null
                }
            }

            return CmdBleWifiList(accessPoints)
        }
    }

    @Keep
    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return if (accessPoints.isEmpty()) {
            // An empty list is sent as no bytes at all, not as a zero count.
            ByteArray(0)
        } else {
            val accessPointCount: Short = accessPoints.size.toShort()

            ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).run {
                putShort(accessPointCount)
                this.array()
            }.let { bytes ->
                accessPoints.fold(bytes){ acc, ap ->
                    acc
                        .plus(ap.bssid)
                        .let { bytesCnl ->
                            val ssidBytes = ap.ssid.toByteArray()

                            // The length byte holds the UTF-8 byte count of the SSID, not its
                            // character count.
                            bytesCnl.plus(ssidBytes.size.toByte()).plus(ssidBytes)
                        }
                        .plus(ap.channel.toByte())
                        .plus(ap.rssi.toByte())
                        .plus(ap.auth.code.toByte())
                }
            }

        }
    }
}
