/*
 * Carries an integer area value over UDP, MQTT and BLE. UDP and BLE send and accept the payload
 * bytes directly, while MQTT sends the value as decimal text and reads it back with toInt. Unlike
 * the one-byte commands, its MQTT output needs no device lookup or feature limit. Each companion
 * parser catches any exception from building the command, prints it and returns null.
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

class CmdCleanArea(area: Int = 0) : GenericCommand<Int>(area), UdpCommand, MqttCommand, BleCommand {

    companion object {
        const val CMD: Byte = 0x24
        val uuid: UUID = CMD.getCmdToUUID()
        val TOPIC = MqttTopicPath(listOf("clean_area"))

        /**
         * An explicit cmd, path or uuid replaces the default CMD, TOPIC or uuid that the matching
         * parser is registered under.
         */
        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdCleanArea> = UdpCommandParser(CmdCleanArea::class.java, cmd ?: CMD
        ) { bytes, _ ->
            try {
                CmdCleanArea(bytes)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdCleanArea> = MqttCommandParser(
            CmdCleanArea::class.java, path ?: TOPIC
        ) { record, _ ->
            try {
                fromMqttPayload(record)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdCleanArea> = BleCommandParser(
            CmdCleanArea::class.java, uuid ?: CmdCleanArea.uuid
        ) { bytes, _ ->
            try {
                CmdCleanArea(bytes)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * "12" becomes 12. Text such as "abc", "1.5" or a number beyond Int range makes toInt
         * throw NumberFormatException, which ends as 0, so a bad record still yields a command.
         */
        fun fromMqttPayload(record: MqttRecord): CmdCleanArea {
            val area = try {
                val s = record.getValueAsBytes().decodeToString()
                s.toInt()
            } catch (e: NumberFormatException) {
                0
            }
            return CmdCleanArea(area)
        }
    }

    /**
     * Starts at area 0, then setPayload loads the raw bytes received over UDP or BLE.
     */
    constructor(payload: ByteArray) : this() {
        setPayload(payload)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // Writes the Int as decimal text, for example 7 becomes "7", which fromMqttPayload reads
        // back as 7.
        val bytes = value.toString().encodeToByteArray()
        return MqttRecord(topic, bytes)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toString(): String {
        return "CmdCleanArea {\n\tarea=$value\n}"
    }

}
