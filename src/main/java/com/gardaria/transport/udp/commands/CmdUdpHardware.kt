/*
 * Carries a hardware version string as UDP bytes, one byte per dot-separated number, and parses
 * incoming bytes back into the dotted form. The companion parser pairs CMD with a decoder that
 * turns exceptions into null and a converter through asUdpCommand.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.commands.CmdHardware
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
public class CmdUdpHardware(deviceHardware: String) : CmdHardware(deviceHardware), UdpCommand {
    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality is limited to the same class and then left to the superclass, and hashCode
        // below matches this.
        if (other !is CmdUdpHardware) return false
        if (!super.equals(other)) return false
        return true
    }

    @Keep
    override fun hashCode(): Int {
        return super.hashCode()
    }

    @Keep
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        // A version like "1.4.12" encodes as 01 04 0C; non-numeric parts are dropped, and numbers
        // above 255 wrap, so 300 becomes 44.
        return deviceHardware
                .split(".")
                .mapNotNull { it.toIntOrNull()?.toByte() }
                .toByteArray()
    }

    public companion object {
        public const val CMD: Byte = 0x8F.toByte()

        @get:Keep
        public val parser: ExtUdpCommandParser<CmdHardware, CmdUdpHardware>
            get() = ExtUdpCommandParser(
                CmdHardware::class.java,
                CMD,
                Companion::fromUdpPayload,
                Companion::toUdpCommand
            )

        private fun fromUdpPayload(b: ByteArray, device: DiscoveredDevice): CmdHardware? {
            return try {
                fromUdpPayload(b)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        private fun toUdpCommand(c: CmdHardware): CmdUdpHardware {
            return c.asUdpCommand
        }

        @Keep
        private fun fromUdpPayload(b: ByteArray): CmdUdpHardware {
            return CmdUdpHardware(
                deviceHardware = b
                    .map { it.toInt().and(0xff) }
                    .joinToString(".")
            )
        }
    }
}
