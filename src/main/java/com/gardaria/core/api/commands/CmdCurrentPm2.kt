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

/**
 * The value is kept as a Short through GenericCommand. UDP and BLE send payload unchanged.
 */
class CmdCurrentPm2 : GenericCommand<Short>, UdpCommand, MqttCommand, BleCommand {

    constructor(value: Short) : super(value)

    /**
     * The superclass is given 0, and the raw bytes are then assigned to payload. This constructor
     * checks no length itself.
     */
    constructor(bytes: ByteArray) : super(0.toShort()) {
        setPayload(bytes)
    }

    override fun toString(): String =
        "CmdCurrentPm2 {\n" +
                "\tvalue=${value}\n" +
                "}"

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // Sent as decimal text, e.g. 35 becomes "35", which fromMqttPayload reads back with toInt.
        return MqttRecord(topic = topic, value = value.toInt().toString().toByteArray())
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    /**
     * Companion object for utility functions related to [CmdCurrentPm2].
     */
    companion object {
        val TOPIC = MqttTopicPath(listOf("sensor", "pm2"))
        const val CMD: Byte = 0x20
        val uuid: UUID = getCmdToUUID(CMD)

        /**
         * Creates a [CmdCurrentPm2] instance from an MQTT record.
         *
         * @param record The MQTT record.
         * @return The created [CmdCurrentPm2] instance.
         */
        fun fromMqttPayload(record: MqttRecord): CmdCurrentPm2 {
            val value = record.getValueAsBytes()
            var currentPm2 = 0
            try {
                // Only integer text parses. "12.5" or other text leaves 0. toShort keeps the low
                // 16 bits, so "40000" becomes -25536.
                currentPm2 = value.toString(Charsets.UTF_8).toInt()
            } catch (_: NumberFormatException) {

            }
            return CmdCurrentPm2(currentPm2.toShort())
        }

        /**
         * Creates a command parser for UDP communication.
         *
         * @param cmd The command byte (default is [CMD]).
         * @return [UdpCommandParser] instance for parsing UDP commands.
         */
        fun udpParser(cmd: Byte? = null) =
            UdpCommandParser(CmdCurrentPm2::class.java, cmd ?: CMD) { b, _ ->
                try {
                    // Raw bytes go straight to the byte constructor. Any exception it throws is
                    // printed, and the lambda returns null.
                    CmdCurrentPm2(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * Creates a command parser for MQTT communication.
         *
         * @param topic The MQTT topic path (default is [TOPIC]).
         * @return [MqttCommandParser] instance for parsing MQTT commands.
         */
        fun mqttParser(topic: MqttTopicPath? = null) =
            MqttCommandParser(CmdCurrentPm2::class.java, topic ?: TOPIC) { b, _ ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * The uuid parameter shadows the companion property, so the default is qualified with the
         * class name.
         */
        fun bleParser(uuid: UUID? = null) =
            BleCommandParser(CmdCurrentPm2::class.java, uuid ?: CmdCurrentPm2.uuid) { b, _ ->
                try {
                    CmdCurrentPm2(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }

}
