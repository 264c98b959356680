/*
 * Carries a battery level byte over BLE, UDP and MQTT. BLE and UDP pass the stored payload as is,
 * and their parsers rebuild a command from raw bytes through the ByteArray constructor. MQTT
 * writes the level as unsigned decimal text, and fromMqttPayload parses it back. Each parser
 * prints decoding exceptions and returns null.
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

class CmdBattery : GenericCommand<Byte>, BleCommand, UdpCommand, MqttCommand {

    constructor() : super(0)

    constructor(byte: Byte) : super(byte)

    /**
     * Starts from 0 and then passes the received bytes to setPayload; bleParser and udpParser
     * build commands this way.
     */
    constructor(bytes: ByteArray) : super(0) {
        setPayload(bytes)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // The byte is read as unsigned, so a stored -1 goes out as "255".
        val valueAsMqttByteArray = value.toUByte().toString().toByteArray(Charsets.UTF_8)
        return MqttRecord(topic = topic, value = valueAsMqttByteArray)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    companion object {

        /**
         * Default UDP command id in udpParser, and the source of uuid, the default BLE
         * characteristic.
         */
        const val CMD: Byte = 0x1B

        val uuid = CMD.getCmdToUUID()

        val TOPIC = MqttTopicPath(listOf("battery"))

        fun bleParser(
            forUUID: UUID? = null
        ) = BleCommandParser(
            characteristic = forUUID ?: uuid,
            commandType = CmdBattery::class.java
        ) { data, _ ->
            try {
                CmdBattery(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun udpParser(forCommand: Byte? = null) = UdpCommandParser(
            cmd = forCommand ?: CMD,
            commandType = CmdBattery::class.java
        ) { data, _ ->
            try {
                CmdBattery(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun fromMqttPayload(record: MqttRecord): CmdBattery {
            val payloadByteArray = record.getValueAsBytes()

            val payloadString = payloadByteArray.toString(Charsets.UTF_8)

            val batteryLevelByte: Byte = try {
                // toUByte keeps only the low 8 bits, so "85" gives 85 and "300" wraps to 44. "-1"
                // gives byte -1, which toMqttPayload sends back as "255".
                payloadString.toInt().toUByte().toByte()
            } catch (e: NumberFormatException) {
                // Empty or non-numeric text, such as "abc", makes toInt throw, and the level
                // becomes 0.
                0.toUByte().toByte()
            }

            return CmdBattery(batteryLevelByte)
        }

        /**
         * Listens on the "battery" topic unless another path is supplied, and hands decoding to
         * fromMqttPayload.
         */
        fun mqttParser(
            topic: MqttTopicPath? = null
        ) = MqttCommandParser(
            topic = topic ?: TOPIC,
            commandType = CmdBattery::class.java
        ) { data, _ ->
            try {
                fromMqttPayload(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Shows the signed byte, so a level above 127 prints as a negative number.
     */
    override fun toString(): String {
        return "CmdBattery {\n" +
            "\tbattery=" + this.value + "\n" +
            "}"
    }
}
