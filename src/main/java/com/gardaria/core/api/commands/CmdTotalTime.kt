/*
 * Holds a timer's total time as an Int and carries it over BLE, UDP and MQTT. BLE and UDP send the
 * base command's raw payload, and incoming bytes are decoded through the ByteArray constructor.
 * The command byte CMD is the default key for the UDP parser and the source of the default BLE
 * UUID. MQTT uses decimal text instead: toMqttPayload writes the value as a string and
 * fromMqttPayload reads it back. Each parser factory prints decoding exceptions and returns null.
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

/**
 * Команда общего времени таймера
 */
public class CmdTotalTime : GenericCommand<Int>, BleCommand, UdpCommand, MqttCommand {

    constructor() : super(0)

    constructor(value: Int) : super(value)

    constructor(bytes: ByteArray) : super(0) {
        setPayload(bytes)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord =
        MqttRecord(
            topic,
            value.toString().toByteArray()
        )

    override fun toString(): String {
        return "CmdTotalTime {\n\ttotalTime=$value\n}"
    }

    public companion object {

        /**
         * Used directly as the UDP parser's default key and, through getCmdToUUID, as the source
         * of the default BLE UUID, so changing it moves both.
         */
        public const val CMD: Byte = 0x1A

        /**
         * Computed once from CMD, so a cmd passed to udpParser does not change it.
         */
        public val uuid: UUID = getCmdToUUID(CMD)

        /**
         * UDP
         */

        public fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdTotalTime> =
            UdpCommandParser(CmdTotalTime::class.java, (cmd ?: CMD)) { b, _ ->
                try {
                    CmdTotalTime(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * MQTT
         */

        public val TOPIC: MqttTopicPath = MqttTopicPath(listOf("time_total"))

        /**
         * Text such as "90" becomes 90, while "1.5", " 90" or an empty value leave the default of
         * 0. Exceptions other than NumberFormatException, for example from getValueAsBytes,
         * propagate to mqttParser, which returns null.
         */
        public fun fromMqttPayload(record: MqttRecord): CmdTotalTime {
            var value = 0
            try {
                value = String(record.getValueAsBytes(), Charsets.UTF_8).toInt()
            } catch (e: NumberFormatException) {
            }
            return CmdTotalTime(value)
        }

        public fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdTotalTime> =
            MqttCommandParser(CmdTotalTime::class.java, path ?: TOPIC) { b, _ ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * BLE
         */

        public fun bleParser(uuid: UUID? = null): BleCommandParser<CmdTotalTime> =
            BleCommandParser(CmdTotalTime::class.java, uuid ?: Companion.uuid) { b, _ ->
                try {
                    CmdTotalTime(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}
