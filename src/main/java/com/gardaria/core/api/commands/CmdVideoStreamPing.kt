/*
 * Defines a video stream ping that sends an empty UDP body, and an MQTT record with no value on
 * the video/ping topic. Its parsers register the command byte and topic but never decode anything.
 */
package com.gardaria.core.api.commands

import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser

class CmdVideoStreamPing() : UdpCommand, MqttCommand {

    /**
     * The ping has no payload object.
     */
    override val payload: Any? get() {
        return null
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, null)
    }

    /**
     * The ping carries no data, so the UDP body is zero bytes long.
     */
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return ByteArray(0)
    }

    companion object {
        const val CMD = 0x2E.toByte()
        val TOPIC = MqttTopicPath(mutableListOf("video", "ping"))

        // Incoming pings are never turned into commands.
        fun udpParser(pp: Byte? = null) =
            UdpCommandParser(
                CmdVideoStreamPing::class.java,
                pp ?: CMD
            ) { _, _ -> null }

        fun mqttParser(tp: MqttTopicPath? = null) =
            MqttCommandParser(CmdVideoStreamPing::class.java, tp ?: TOPIC) { _, _ -> null }
    }
}
