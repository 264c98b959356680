/*
 * Adapts the firmware update command to UDP. The payload is the one the inherited command already
 * builds. The index picks one of two command codes depending on whether a slot is set. There is
 * one companion parser per code; both decode through CmdFirmwareUpdate.fromBytes, convert back
 * through the asUdpCommand extension, and turn decode exceptions into null.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.commands.CmdFirmwareUpdate
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.FirmwareRequestCode
import com.gardaria.transport.core.models.FirmwareStatusCode

@Keep
public class CmdUdpFirmwareUpdate(
    request: FirmwareRequestCode,
    status: FirmwareStatusCode,
    slot: Byte? = null,
    length: Int = 0,
    offset: Int = 0,
    data: ByteArray = byteArrayOf(),
    url: String? = null
) : CmdFirmwareUpdate(request, status, slot, length, offset, data, url), IndexedUdpCommand {

    /**
     * A command with a slot, such as slot 2, is sent under CMD_SLOTS (0xFE); one whose slot is
     * null uses CMD (0xFD).
     */
    override val index: Byte
        get() = if (this.slot == null) CMD else CMD_SLOTS

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return this.payload
    }

    public companion object {
        public const val CMD: Byte = 0xFD.toByte()
        public const val CMD_SLOTS: Byte = 0xFE.toByte()

        @get:Keep
        public val parser: ExtUdpCommandParser<CmdFirmwareUpdate, CmdUdpFirmwareUpdate>
            get() = ExtUdpCommandParser(
                CmdFirmwareUpdate::class.java,
                CMD,
                Companion::fromUdpPayload,
                Companion::toUdpCommand
            )

        /**
         * Decoding and conversion are the same as in parser; only the registered code differs.
         */
        @get:Keep
        public val slotsParser: ExtUdpCommandParser<CmdFirmwareUpdate, CmdUdpFirmwareUpdate>
            get() = ExtUdpCommandParser(
                    CmdFirmwareUpdate::class.java,
                    CMD_SLOTS,
                    Companion::fromSlotsUdpPayload,
                    Companion::toSlotsUdpCommand
            )

        /**
         * Failures in fromBytes are printed and reported as null rather than thrown.
         */
        private fun fromUdpPayload(b: ByteArray, device: DiscoveredDevice): CmdFirmwareUpdate? {
            return try {
                CmdFirmwareUpdate.fromBytes(b)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        private fun toUdpCommand(c: CmdFirmwareUpdate): CmdUdpFirmwareUpdate {
            return c.asUdpCommand
        }

        private fun fromSlotsUdpPayload(b: ByteArray, device: DiscoveredDevice): CmdFirmwareUpdate? {
            return try {
                CmdFirmwareUpdate.fromBytes(b)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        private fun toSlotsUdpCommand(c: CmdFirmwareUpdate): CmdUdpFirmwareUpdate {
            return c.asUdpCommand
        }
    }
}
