/*
 * Receives a device notification over UDP and sends nothing back. Incoming bytes are read as UTF-8
 * text and passed to DeviceNotification.fromString, and the result becomes the payload.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.DeviceNotification
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser

data class CmdNotification(val notification: DeviceNotification?) : UdpCommand {
    override val payload: DeviceNotification?
        get() = notification
    /**
     * Always an empty array, because the command only carries inbound data.
     */
    override fun toUdpPayload(device: DiscoveredDevice) = byteArrayOf()

    companion object {
        const val CMD = 132.toByte()

        fun fromBytes(bytes: ByteArray) = CmdNotification(DeviceNotification.fromString(bytes.toString(Charsets.UTF_8)))

        fun udpParser(cmdId: Byte? = null) = UdpCommandParser(
            CmdNotification::class.java,
            cmdId ?: CMD
        ) { b, _ ->
            try {
                CmdNotification.fromBytes(b)
            } catch (e: Exception) {
                // Any decoding error prints the trace and yields null instead of a command.
                e.printStackTrace()
                null
            }
        }
    }
}
