/*
 * Builds and parses the UDP payload for a Wi-Fi access point list. Encoding writes a little-endian
 * 16-bit count. Then, for each access point, it writes the BSSID bytes, a one-byte SSID length,
 * the UTF-8 SSID, and one byte each for channel, RSSI and auth code. Decoding walks the same
 * layout with a running offset and reads six BSSID bytes per entry. The companion's parser ties
 * both directions to the CMD byte and turns decode exceptions into null.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.CmdWifiList
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.AccessPoint
import com.gardaria.transport.core.models.AccessPointAuth
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
class CmdUdpWifiList(accessPoints: List<AccessPoint>) :
    CmdWifiList(accessPoints),
    UdpCommand {

    @Keep
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        // An empty list yields an empty payload with no count field, which fromUdpPayload rejects
        // as shorter than two bytes.
        if (accessPoints.isEmpty()) {
            return byteArrayOf()
        }

        var rv: ByteArray = ByteBuffer.allocate(2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(accessPoints.size.toShort())
            .array()
        for (ap in accessPoints) {
            rv += ap.bssid
            val ssid: ByteArray = ap.ssid.toByteArray(Charsets.UTF_8)
            // For SSID "ab" this appends 02 61 62, so with a six-byte BSSID one entry takes 6 + 1
            // + 2 + 3 = 12 bytes after the count.
            rv = rv + ssid.size.toByte() + ssid
            rv += ap.channel.toByte()
            rv += ap.rssi.toByte()
            rv += ap.auth.code.toByte()
        }
        return rv
    }

    companion object {
        const val CMD: Byte = 0x81.toByte()

        @Keep
        private fun fromUdpPayload(bytes: ByteArray): CmdUdpWifiList {
            if (bytes.size < 2) throw IllegalArgumentException(
                "invalid payload ${bytes.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }}"
            )
            var offset = 0
            // The count is read unsigned (0..65535), and any read past the end of the bytes
            // throws, which the parser turns into null.
            val apSize = ByteBuffer.wrap(bytes.copyOfRange(offset, offset + 2))
                .order(ByteOrder.LITTLE_ENDIAN)
                .short.toUShort().toInt()
            offset += 2
            val aps: MutableList<AccessPoint> = ArrayList(apSize)
            for (i in 0 until apSize) {
                val bssid = bytes.copyOfRange(offset, offset + 6)
                offset += 6
                val ssidLen = bytes[offset++].toInt()
                val ssid = bytes.copyOfRange(offset, offset + ssidLen).decodeToString()
                offset += ssidLen
                // This first byte is the channel (AccessPoint's third argument), read unsigned.
                val rssi = bytes[offset++].toInt() and 0xFF
                val channel = bytes[offset++].toInt()
                val auth = AccessPointAuth.fromInt(bytes[offset++].toInt())
                // An entry with an empty SSID still moves the offset forward but is not added.
                if (ssid.isNotEmpty()) aps.add(AccessPoint(bssid, ssid, rssi, channel, auth))
            }
            return CmdUdpWifiList(aps)
        }

        @get:Keep
        val parser: ExtUdpCommandParser<CmdWifiList, CmdUdpWifiList>
            get() = ExtUdpCommandParser(
                CmdWifiList::class.java,
                CMD,
                { b, _ ->
                    try {
                        fromUdpPayload(b)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                },
                { c -> c.getAsUdpCommand() },
            )
    }
}
