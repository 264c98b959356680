/*
 * CmdProxyData wraps a command for or from a device reached through a proxy host, holding the
 * target MAC, raw inner bytes, and either an inner MQTT topic or a UDP command byte, depending on
 * the host's transport. encode turns device commands into wrappers by finding each command's UDP
 * or MQTT parser. decode sends the inner bytes back through the parsers that match the host type.
 * On UDP the wire form is MAC, command byte, then data. On MQTT the topic is proxy, MAC hex, then
 * the inner topic segments, and data is the value.
 */
package com.gardaria.transport.proxy.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.utils.jsonDecoder
import com.gardaria.transport.core.utils.toJsonElement
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttCommandParserBase
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getAsMqttTopicPath
import com.gardaria.transport.mqtt.commands.getJoinedTopic
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.mqtt.discovery.MqttDiscoveredDevice
import com.gardaria.transport.proxy.ProxyDiscoveredDevice
import com.gardaria.transport.udp.commands.IndexedUdpCommand
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import com.gardaria.transport.udp.commands.UdpCommandParserBase
import com.gardaria.transport.udp.discovery.UdpDiscoveredDevice
import kotlinx.serialization.json.JsonElement

@Keep
data class CmdProxyData(
    val mac: MacAddress = MacAddress.Companion.empty,
    val data: ByteArray = ByteArray(0),
    val mqttProxyTopic: MqttTopicPath? = null,
    val udpCmd: Byte? = null
) : UdpCommand, MqttCommand {

    @get:Keep
    override val payload: ByteArray
        get() = data

    /**
     * ByteArray fields compare by reference in a generated equals, so data is compared by content
     * here.
     */
    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdProxyData) return false

        if (mac != other.mac) return false
        if (!data.contentEquals(other.data)) return false
        if (mqttProxyTopic != other.mqttProxyTopic) return false
        if (udpCmd != other.udpCmd) return false

        return true
    }

    /**
     * Kept consistent with equals by hashing data by content; null topic or command byte adds 0.
     */
    @Keep
    override fun hashCode(): Int {
        var result = mac.hashCode()
        result = 31 * result + data.contentHashCode()
        result = 31 * result + (mqttProxyTopic?.hashCode() ?: 0)
        result = 31 * result + (udpCmd?.toInt() ?: 0)
        return result
    }

    @Keep
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // The topic argument is ignored; for an inner topic [a, b] the record topic becomes
        // [proxy, mac.asHex, a, b], and with no inner topic it is just [proxy, mac.asHex].
        return MqttRecord(
            buildList {
                add("proxy")
                add(mac.asHex)
                mqttProxyTopic?.value?.let { addAll(it) }
            }.getAsMqttTopicPath(),
            data
        )
    }

    @Keep
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        // A missing udpCmd is written as 0; fromUdpPayload reads the MAC back as the first six
        // bytes, so 3 data bytes give a 10-byte frame.
        return mac.asByteArray + (udpCmd ?: 0.toByte()) + data
    }

    /**
     * Picks the field that matches the host transport, so a wrapper parsed from MQTT (udpCmd null)
     * decoded for a UDP host returns null, as does any host of another type.
     */
    @Keep
    fun decode(device: ProxyDiscoveredDevice, parsers: List<DeviceCommandParser>): List<DeviceCommand>? {
        return when (device.host) {
            is UdpDiscoveredDevice -> {
                udpCmd?.let {
                    UdpCommandParserBase.decodeCommands(
                        parsers,
                        device,
                        it,
                        data
                    )
                }
            }
            is MqttDiscoveredDevice -> {
                mqttProxyTopic?.let {
                    MqttCommandParserBase.decodeCommands(
                        parsers,
                        device,
                        MqttRecord(it, data)
                    )
                }
            }
            else -> null
        }
    }

    companion object {

        const val CMD = 0xA2.toByte()

        /**
         * "+" matches the MAC segment and "#" the inner topic, which fromMqttPayload reads by
         * index.
         */
        private val TOPIC = MqttTopicPath(listOf("proxy", "+", "#"))

        @Keep
        fun getUdpParser(): UdpCommandParser<CmdProxyData> {
            return UdpCommandParser(
                CmdProxyData::class.java,
                CMD
            ) { b, _ ->
                try {
                    // A short or malformed payload throws, and the parser reports that as null
                    // instead of propagating it.
                    fromUdpPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        @Keep
        fun getMqttParser(): MqttCommandParser<CmdProxyData> {
            return MqttCommandParser(
                CmdProxyData::class.java,
                TOPIC
            ) { b, _ ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        @Keep
        private fun fromMqttPayload(record: MqttRecord): CmdProxyData {
            // Segment 0 is "proxy", so segment 1 is the MAC; a topic with fewer than two segments
            // throws, and the parser turns that into null.
            val hexMac = record.topic.value[1]
            // What remains may be empty when the topic is just proxy/<mac>.
            val proxyTopic = record.topic.value.drop(2)
            return CmdProxyData(
                MacAddress.fromHex(hexMac),
                record.getValueAsBytes(),
                MqttTopicPath(proxyTopic)
            )
        }

        @Keep
        private fun fromUdpPayload(payload: ByteArray): CmdProxyData {
            // Layout is bytes 0–5 MAC, byte 6 command, rest data; e.g. a 10-byte payload yields 3
            // data bytes, and anything under 7 bytes throws.
            val mac = MacAddress.fromBytes(payload.copyOfRange(0, 6))
            val udpCmd = payload[6]
            val data = payload.copyOfRange(7, payload.size)
            return CmdProxyData(mac, data, null, udpCmd)
        }

        @Keep
        fun encode(
            commands: List<DeviceCommand>,
            device: ProxyDiscoveredDevice,
            parsers: List<DeviceCommandParser>
        ): List<CmdProxyData> {
            val result = mutableListOf<CmdProxyData>()

            when (device.host) {
                is UdpDiscoveredDevice -> {
                    // Each command is handled on its own; ones with no matching parser or a failed
                    // encode are skipped, so the result can be shorter than the input.
                    commands.forEach { command ->
                        val parser = parsers.filterIsInstance<UdpCommandParserBase>().firstOrNull {
                            command.javaClass == it.commandType
                        } ?: return@forEach // none of UDP parsers is capable to encode this command

                        // An indexed command carries its own command byte instead of the parser's
                        // fixed cmd.
                        val udpCmd =
                            if (command is IndexedUdpCommand) command.index
                            else parser.cmd

                        val payload = try {
                            // The first byte of the parser's frame is dropped, and toUdpPayload
                            // writes udpCmd in its place; e.g. [c, x, y] becomes [x, y].
                            parser.encode(command, device)?.let { it.sliceArray(1 until it.size) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: return@forEach

                        result.add(
                            CmdProxyData(
                                mac = device.macAddress,
                                data = payload,
                                udpCmd = udpCmd
                            )
                        )
                    }
                }
                is MqttDiscoveredDevice -> {
                    val mqttPayloads = mutableListOf<MqttRecord>()
                    // Records from joinable parsers are grouped by joined topic string so commands
                    // sharing a topic go out as one message.
                    val joinableMqttPayloads = HashMap<String, MutableList<MqttRecord>>()

                    commands.forEach { command ->
                        val parser = parsers.filterIsInstance<MqttCommandParserBase>()
                            .firstOrNull { command.javaClass == it.commandType }
                            ?: return@forEach // none of MQTT parsers is capable to encode this command

                        val record = try {
                            parser.encode(command, device)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: return@forEach

                        // Non-joinable records keep command order; joined groups are appended
                        // after them.
                        if (parser.joinable) {
                            val list = joinableMqttPayloads[record.getJoinedTopic()] ?: mutableListOf()
                            list.add(record)
                            joinableMqttPayloads[record.getJoinedTopic()] = list
                        } else {
                            mqttPayloads.add(record)
                        }
                    }

                    // Each group becomes one record whose value is the JSON text of the whole
                    // list; group order follows HashMap iteration, not command order.
                    joinableMqttPayloads.forEach { (key, list) ->
                        val joinedRecord = MqttRecord(
                            key.getAsMqttTopicPath(),
                            jsonDecoder.encodeToString(
                                JsonElement.serializer(),
                                list.toJsonElement
                            ).toByteArray()
                        )
                        mqttPayloads.add(joinedRecord)
                    }

                    // The record's topic becomes the inner topic and udpCmd stays null, matching
                    // what decode expects for MQTT hosts.
                    mqttPayloads.forEach {
                        result.add(
                            CmdProxyData(
                                device.macAddress,
                                it.getValueAsBytes(),
                                it.topic,
                            )
                        )
                    }
                }
            }

            // Empty when the host is neither UDP nor MQTT or when no command could be encoded.
            return result
        }
    }
}
