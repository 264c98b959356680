/*
 * Encodes and decodes the UDP form of the diagnostics command. toUdpPayload writes the request
 * byte, then a length-prefixed UTF-8 domain if one is set, then the network info fields if info is
 * set. The companion's parser getter bundles CMD with two functions: a decoder that dispatches on
 * the first payload byte, and a converter that rebuilds a CmdUdpDiagnostics from a CmdDiagnostics.
 * The strict decoder throws on bad input, and the two-argument fromUdpPayload catches those errors
 * and returns null.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.commands.CmdDiagnostics
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceNetworkInfo
import com.gardaria.transport.core.models.MacAddress

import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
public class CmdUdpDiagnostics(
    request: Byte,
    info: DeviceNetworkInfo? = null,
    domain: String? = null
) : CmdDiagnostics(request, info, domain), UdpCommand {

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another CmdUdpDiagnostics can be equal, and the field comparison is left to the
        // superclass.
        if (other !is CmdUdpDiagnostics) return false
        if (!super.equals(other)) return false
        return true
    }

    /**
     * Delegates to the superclass, so objects that are equal under equals also share a hash code.
     */
    @Keep
    override fun hashCode(): Int {
        return super.hashCode()
    }

    @Keep
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        // The request byte always leads the payload, so a command with neither domain nor info
        // encodes as this single byte.
        var buffer = byteArrayOf(this.request)

        domain?.let { domain ->
            val bytesDomain = domain.toByteArray(Charsets.UTF_8)

            // The length is stored in one byte ahead of the UTF-8 bytes and counts bytes, not
            // characters; for example "ab" is written as 02 61 62.
            val lenDomain = bytesDomain.size.toByte()

            buffer = buffer
                .plus(lenDomain)
                .plus(bytesDomain)
        }

        // After the request come flags, rssi, BSSID bytes, SSID length and SSID bytes, then
        // gateway ping as two little-endian bytes, gateway loss as one byte and cloud ping as two
        // little-endian bytes.
        info?.let { info ->
            buffer = buffer
                .plus(info.flags)
                .plus(info.rssi.toByte())
                .plus(info.bssid.asByteArray)
                .let { buffer1 ->
                    val bytesSSID = info.ssid?.toByteArray(Charsets.UTF_8) ?: byteArrayOf()

                    val lenSSID = bytesSSID.size.toByte()

                    buffer1
                        .plus(lenSSID)
                        .plus(bytesSSID)
                }
                .plus(
                    ByteBuffer
                        .allocate(2)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .apply { putShort(info.gatewayPing.toInt().toShort()) }
                        .array()
                )
                .plus(info.gatewayLoss.toInt().toByte())
                .plus(
                    ByteBuffer
                        .allocate(2)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .apply { putShort(info.cloudPing.toInt().toShort()) }
                        .array()
                )
        }

        return buffer
    }

    public companion object {
        public const val CMD: Byte = 0x8D.toByte()

        @get:Keep
        public val parser: ExtUdpCommandParser<CmdDiagnostics, CmdUdpDiagnostics>
            get() = ExtUdpCommandParser(
                CmdDiagnostics::class.java,
                CMD,
                Companion::fromUdpPayload,
                Companion::toUdpCommand
            )

        /**
         * Any exception from the strict decoder, such as an unknown code or a short payload, is
         * printed and turned into null.
         */
        private fun fromUdpPayload(b: ByteArray, device: DiscoveredDevice): CmdDiagnostics? {
            return try {
                fromUdpPayload(b)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        private fun toUdpCommand(c: CmdDiagnostics): CmdUdpDiagnostics {
            return CmdUdpDiagnostics(c.request, c.info, c.domain)
        }

        @Keep
        private fun fromUdpPayload(b: ByteArray): CmdUdpDiagnostics {
            // An empty array yields a null code, which falls through to the else branch and
            // throws.
            when (val code: Byte? = b.firstOrNull()) {
                // empty request
                (-1).toByte() -> {
                    // Any bytes after the 0xFF code are ignored.
                    return CmdUdpDiagnostics(
                        request = code!!
                    )
                }

                // request domain
                (-2).toByte() -> {
                    if (b.size >= 3) {
                        val lenDomain = b[1].toInt()
                        // The payload must end exactly where the domain ends, so trailing bytes
                        // are rejected; FE 02 61 62 has size 4 = 2 + 2 and decodes to "ab".
                        if (b.size == 2 + lenDomain) {
                            return CmdUdpDiagnostics(
                                request = code!!,
                                domain = String(b.copyOfRange(2, 2 + lenDomain), Charsets.UTF_8)
                            )
                        }
                    }

                    throw java.lang.IllegalArgumentException(
                        "invalid payload (${b.joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }})"
                    )
                }

                // request info
                0.toByte() -> {
                    // Fifteen bytes is the shortest info payload: code, flags, rssi, six BSSID
                    // bytes, SSID length, two ping bytes, one loss byte and two cloud ping bytes.
                    if (b.size >= 15) {
                        val infoFlags: Byte = b[1]
                        // The rssi is read signed, so an encoded -60 (0xC4) decodes as
                        // -60.
                        val infoRssi: Int = b[2].toInt()
                        val infoBSSID: MacAddress = MacAddress.fromBytes(b.copyOfRange(3, 9))
                        val lenSSID: Int = b[9].toInt()
                        val infoSSID: String? = if (lenSSID == 0) {
                            null
                        } else {
                            // If lenSSID runs past the end of the array, copyOfRange throws here,
                            // before the length check below, and the wrapper returns null;
                            // surrounding whitespace is trimmed from the SSID.
                            String(b.copyOfRange(10, 10 + lenSSID), Charsets.UTF_8).trim()
                        }

                        // The last five bytes start at 10 + lenSSID, so the array must reach 15 +
                        // lenSSID.
                        if (b.size >= 15 + lenSSID) {
                            // Ping and loss are masked to unsigned values, so the bytes 2C 01 read
                            // back as 300.0.
                            val infoGatewayPing: Double = ByteBuffer.wrap(b.copyOfRange(10 + lenSSID, 12 + lenSSID))
                                .order(ByteOrder.LITTLE_ENDIAN).short.toInt().and(0xffff).toDouble()
                            val infoGatewayLoss: Double = b[12 + lenSSID].toInt().and(0xff).toDouble()
                            val infoCloudPing: Double = ByteBuffer.wrap(b.copyOfRange(13 + lenSSID, 15 + lenSSID))
                                .order(ByteOrder.LITTLE_ENDIAN).short.toInt().and(0xffff).toDouble()

                            return CmdUdpDiagnostics(
                                request = code!!,
                                info = DeviceNetworkInfo(
                                    infoFlags,
                                    infoBSSID,
                                    infoSSID,
                                    infoRssi,
                                    infoGatewayPing,
                                    infoGatewayLoss,
                                    infoCloudPing
                                )
                            )
                        }
                    }

                    throw java.lang.IllegalArgumentException(
                        "invalid payload (${b.joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }})"
                    )
                }
                else -> {
                    throw java.lang.IllegalArgumentException("invalid request code ($code)")
                }
            }
        }
    }
}
