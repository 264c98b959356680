/*
 * Decodes a UDP reply, command byte 0x86 by default, that lists the firmware versions of a
 * device's slots in one payload. fromBytes takes the slot list configured for the device's type
 * and expects four bytes per slot, read in slot order as major, minor and a 16-bit build number.
 * The result maps each kept slot index to a pair of firmware type and version, wrapped in
 * DeviceFirmwareSlots. toUdpPayload returns an empty array.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.getAppConfig
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class CmdFirmwareSlots(
    val firmwareVersions: DeviceFirmwareSlots
) : UdpCommand {
    override val payload: DeviceFirmwareSlots
        get() = firmwareVersions

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return byteArrayOf()
    }

    companion object {
        const val CMD = 0x86.toByte()

        fun fromBytes(byteArray: ByteArray, discDevice: DiscoveredDevice): CmdFirmwareSlots {
            val slots = getAppConfig().devicesMap[discDevice.getAsDeviceType()]?.params?.firmwareSlots ?: listOf()


            // Because of integer division, 9 bytes with 2 slots still passes (9/4 = 2) and the
            // extra byte is ignored. An empty payload with no configured slots gives an empty map.
            if (byteArray.size/4 != slots.size) throw IllegalArgumentException("invalid payload length slots=$slots pl=${byteArray.size}")
            val buffer = ByteBuffer.wrap(byteArray)

            val firmwareVersions = slots.mapIndexedNotNull { index, firmwareSlot ->
                val type = firmwareSlot?.type ?: if (index == 0) FirmwareType.wifi else null ?: run {
                    buffer.position(buffer.position() + 4)
                    return@mapIndexedNotNull null
                }
                // Major and minor are unsigned bytes in the range 0 to 255. For example, bytes 01
                // 02 34 12 give 1.2 with build 0x1234 = 4660.
                index to (type to DeviceFirmware(
                    major = buffer.get().toUByte().toInt(),
                    minor = buffer.get().toUByte().toInt(),
                    // patch is stored as an unsigned little-endian short
                    build = ByteArray(2).also { buffer.get(it) }
                        .let { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).short.toUShort().toInt() }
                ))
            }.associate { it }
                .let { DeviceFirmwareSlots(it) }

            return CmdFirmwareSlots(firmwareVersions)
        }

        fun udpParser(
            command: Byte? = null
        ) = UdpCommandParser(
            CmdFirmwareSlots::class.java,
            command ?: CMD,
            { biteArray, discoveredDevice ->
                try {
                    // Length mismatches and other decode errors are printed here and become null.
                    fromBytes(biteArray, discoveredDevice)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            },
        )
    }
}
