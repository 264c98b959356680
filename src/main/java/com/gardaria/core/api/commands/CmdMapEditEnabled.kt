/*
 * Carries a one-byte map edit flag over UDP, MQTT and BLE. UDP and BLE send the GenericCommand
 * payload as it is and rebuild the command through the ByteArray constructor. MQTT instead sends
 * the byte's unsigned value as decimal text, which fromMqttPayload parses back. All three parsers
 * print any exception and return null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.commands.GenericCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.util.UUID

class CmdMapEditEnabled : UdpCommand, MqttCommand, BleCommand, GenericCommand<Byte> {
    constructor() : super(0)
    constructor(data: Byte) : super(data)
    /**
     * Starts from 0 and then passes the raw bytes to setPayload.
     */
    constructor(bytes: ByteArray) : super(0) { setPayload(bytes) }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray  = payload

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // Masking gives the unsigned decimal, so byte -1 is sent as "255" and not "-1".
        val str = value.toInt().and(0xFF).toString()
        return MqttRecord(topic, str.toByteArray())
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    companion object {
        /**
         * Command byte for the UDP parser and the source of the BLE uuid.
         */
        const val CMD = 'I'.code.toByte()

        val uuid = getCmdToUUID(CMD)

        /**
         * This topic has no wildcard, so it matches only the exact path map_edit.
         */
        val TOPIC = MqttTopicPath(listOf("map_edit"))

        fun fromMqttPayload(record: MqttRecord): CmdMapEditEnabled {
            // a non-numeric value falls back to 0
            val likelyIntValue = try {
                record.getValueAsBytes().toString(Charsets.UTF_8).toInt()
            } catch (e: NumberFormatException) {
                0
            }

            return CmdMapEditEnabled(likelyIntValue.toByte())
        }

        fun mqttParser(topic: MqttTopicPath? = null): MqttCommandParser<CmdMapEditEnabled> =
            MqttCommandParser(CmdMapEditEnabled::class.java, topic ?: TOPIC) { b: MqttRecord, _: DiscoveredDevice ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdMapEditEnabled> =
            UdpCommandParser(CmdMapEditEnabled::class.java, cmd ?: CMD) { b: ByteArray, _: DiscoveredDevice ->
                try {
                    CmdMapEditEnabled(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdMapEditEnabled> =
            BleCommandParser(CmdMapEditEnabled::class.java, uuid ?: this.uuid) { b: ByteArray, _: DiscoveredDevice ->
                try {
                    CmdMapEditEnabled(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}
