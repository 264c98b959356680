/*
 * Carries a battery state byte over BLE, UDP and MQTT. BLE and UDP pass the stored payload
 * unchanged, and their parsers rebuild a command from raw bytes through the ByteArray constructor.
 * Outgoing MQTT text is the byte as an unsigned number, while incoming text is mapped to a byte
 * through BatteryState.fromString. Decoding exceptions in the parsers are printed and turned into
 * null.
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
import com.gardaria.transport.mqtt.commands.getValueToString
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.util.UUID

/**
 * See [BatteryState]
 */
class CmdBatteryState : GenericCommand<Byte>, BleCommand, UdpCommand, MqttCommand {

    constructor() : super(0)

    constructor(b: Byte) : super(b)

    /**
     * Starts from 0 and then passes the received bytes to setPayload; this is the path bleParser
     * and udpParser use.
     */
    constructor(bytes: ByteArray) : super(0) {
        setPayload(bytes)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // Written as unsigned decimal, so a state byte of 2 is sent as "2".
        val valueAsMqttByteArray = value.toUByte().toString().toByteArray(Charsets.UTF_8)
        return MqttRecord(topic = topic, value = valueAsMqttByteArray)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    companion object {

        /**
         * Default UDP command id, and the source of uuid, the default BLE characteristic.
         */
        const val CMD: Byte = 0x1D

        val uuid = CMD.getCmdToUUID()

        val TOPIC = MqttTopicPath(listOf("battery_state"))

        fun bleParser(
            forUUID: UUID? = null
        ) = BleCommandParser(
            characteristic = forUUID ?: uuid,
            commandType = CmdBatteryState::class.java
        ) { data, _ ->
            try {
                CmdBatteryState(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun udpParser(forCommand: Byte? = null) = UdpCommandParser(
            cmd = forCommand ?: CMD,
            commandType = CmdBatteryState::class.java
        ) { data, _ ->
            try {
                CmdBatteryState(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun fromMqttPayload(record: MqttRecord): CmdBatteryState {
            val payloadString = record.getValueToString()
            val batteryStateByte: Byte = try {
                // A null payload is passed on as an empty string. Only NumberFormatException is
                // turned into state 0 here; any other exception from fromString reaches the catch
                // in mqttParser, which prints it and returns null.
                BatteryState.fromString(payloadString ?: "").byte
            } catch (e: NumberFormatException) {
                0.toUByte().toByte()
            }

            return CmdBatteryState(batteryStateByte)
        }

        /**
         * Listens on "battery_state" unless another topic is supplied.
         */
        fun mqttParser(
            topic: MqttTopicPath? = null
        ) = MqttCommandParser(
            topic = topic ?: TOPIC,
            commandType = CmdBatteryState::class.java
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
     * Prints the raw signed byte, not a BatteryState name.
     */
    override fun toString(): String {
        return "CmdBatteryState {\n" +
            "\tstate=" + this.value + "\n" +
            "}"
    }
}
