/*
 * Converts an MQTT broker configuration to and from a compact binary record used over UDP. toBytes
 * writes a real port and the three strings only when the config is enabled. fromBytes reads the
 * same layout back, and udpParser wraps it so that malformed input yields null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.OpenMqttConfig
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser

import java.nio.ByteBuffer

data class CmdOpenMqtt(val config: OpenMqttConfig) : UdpCommand {
    override val payload = config

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return toBytes()
    }

    // Layout: secure flag, port (low byte first), then length-prefixed host, username and password
    fun toBytes(): ByteArray {
        // Six fixed bytes: one for the secure flag, two for the port and one length prefix for
        // each of the three strings. A disabled config therefore encodes to exactly six bytes,
        // with port 0 and empty strings.
        var length = 6
        val host: ByteArray
        val username: ByteArray
        val password: ByteArray
        if (config.enabled) {
            host = config.host.orEmpty().toByteArray()
            length += host.size
            username = config.username.orEmpty().toByteArray()
            length += username.size
            password = config.password.orEmpty().toByteArray()
            length += password.size
        } else {
            host = byteArrayOf()
            username = byteArrayOf()
            password = byteArrayOf()
        }
        // A positive configured port wins. Otherwise the port is 8883 when secure and 1883 when
        // not, and a disabled config gets 0.
        val port = config.enabled.takeIf { it }?.let {
            val configPort = config.port
            when {
                configPort != null && configPort > 0 -> configPort
                config.secure -> 8883
                else -> 1883
            }
        } ?: 0

        val buffer = ByteBuffer.allocate(length)
        buffer.put(if (config.secure) 1 else 0)
        buffer.put(port.toInt().intTo2Byte())
        buffer.put(host.size.toByte())
        buffer.put(host)
        buffer.put(username.size.toByte())
        buffer.put(username)
        buffer.put(password.size.toByte())
        buffer.put(password)
        return buffer.array()
    }

    companion object {
        const val CMD = 135.toByte()

        fun fromBytes(bytes: ByteArray): CmdOpenMqtt {
            // Reading past the end of a short array throws BufferUnderflowException, which
            // udpParser turns into null.
            val buffer = ByteBuffer.wrap(bytes)
            val secure = buffer.get().toInt()
            val portBytes = ByteArray(2)
            buffer.get(portBytes)
            val port = parseTwoBytesInt(portBytes)
            // Masking with 0xff turns a prefix byte such as -56 into 200 rather than a negative
            // array size.
            val host = ByteArray(buffer.get().toInt() and 0xff)
            buffer.get(host)
            val user = ByteArray(buffer.get().toInt() and 0xff)
            buffer.get(user)
            val password = ByteArray(buffer.get().toInt() and 0xff)
            buffer.get(password)
            return CmdOpenMqtt(
                OpenMqttConfig(
                    secure == 1,
                    String(host),
                    port,
                    String(user),
                    String(password),
                )
            )
        }

        private fun parseTwoBytesInt(bytes: ByteArray): Int {
            // Low byte first: [0x5B, 0x07] gives 0x5B or 0x0700, which is 1883.
            return bytes[0].toInt().and(0xff).or(bytes[1].toInt().and(0xff).shl(8))
        }

        fun Int.intTo2Byte(): ByteArray {
            val b1 = (this and 0xff).toByte()
            // Only the low 16 bits survive. 8883 (0x22B3) becomes [0xB3, 0x22], which
            // parseTwoBytesInt turns back into 8883.
            val b2 = (this shr 8 and 0xff).toByte()
            return byteArrayOf(b1, b2)
        }

        fun udpParser(cmdId: Byte? = null) = UdpCommandParser(
            CmdOpenMqtt::class.java,
            cmdId ?: CMD
        ) { b, _ ->
            try {
                CmdOpenMqtt.fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
