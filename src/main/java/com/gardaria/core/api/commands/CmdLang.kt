/*
 * Describes a device's language setup, meaning the current language plus a list of available ones,
 * and converts it to and from little-endian bytes for UDP and MQTT. Decoding reads the full setup,
 * but encoding writes only the current language. The options list therefore matters only for
 * received data.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.domain.device.state.DeviceLang
import com.gardaria.core.domain.device.state.DeviceLangSetup
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList

data class CmdLang(val value: DeviceLangSetup) : UdpCommand, MqttCommand {
    companion object {
        const val CMD: Byte = 0x30
        val TOPIC = MqttTopicPath(listOf("lang"))
        val uuid = getCmdToUUID(CMD)

        /**
         * Builds a selection request with an empty options list, because toBytes sends only the
         * current language.
         */
        fun selectLang(lang: Short, version: Short): CmdLang {
            return CmdLang(
                DeviceLangSetup(
                    DeviceLang(lang, version),
                    listOf()
                )
            )
        }

        /**
         * Returns null when fromBytes throws, for example on a payload shorter than four bytes.
         */
        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdLang::class.java,
            cmd ?: CMD
        ) { b, _ ->
            try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun mqttParser(
            topic:
            MqttTopicPath? = null
        ) = MqttCommandParser(
            CmdLang::class.java,
            topic ?: TOPIC
        ) { b, _ ->
            try {
                // MQTT records carry the same binary layout as UDP, not text.
                fromBytes(b.getValueAsBytes())
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        // Layout: current language (id, version), then the available ones, little-endian shorts
        fun fromBytes(bytes: ByteArray): CmdLang {
            val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            // Needs at least four bytes. With fewer, ByteBuffer throws BufferUnderflowException,
            // which both parsers catch.
            val current = DeviceLang(buf.short, buf.short)
            val options = ArrayList<DeviceLang>()
            // Each option takes four bytes, and a tail shorter than that is ignored. A 10-byte
            // payload therefore yields the current language, one option and two dropped bytes.
            while (buf.remaining() >= 4) {
                options.add(DeviceLang(buf.short, buf.short))
            }
            return CmdLang(DeviceLangSetup(current, options))
        }
    }

    override val payload: DeviceLangSetup = value

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = toBytes()
    fun toBytes(): ByteArray {
        // Writes four bytes, id then version. Encoding a decoded setup and decoding it again loses
        // its options.
        val buf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        buf.putShort(value.current.id)
        buf.putShort(value.current.version)
        return buf.array()
    }

    /**
     * Sends the same binary bytes as the UDP path.
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord =
        MqttRecord(topic, toBytes())

}
