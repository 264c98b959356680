/*
 * Carries a cleaning time as a Short and converts it to and from the wire forms of three
 * transports. UDP and BLE send the raw payload bytes held by GenericCommand, while MQTT sends the
 * value as decimal text under the clean_time topic. Each companion parser factory wraps a decoder
 * that turns a failed decode into null, and each can be given another command byte, topic or UUID
 * to match instead of the defaults.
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

class CmdCleanTime : GenericCommand<Short>,
    UdpCommand, MqttCommand, BleCommand {

    constructor() : super(0)

    constructor(value: Short) : super(value)

    /**
     * Starts from 0 and then fills the value from the raw bytes through setPayload; the UDP and
     * BLE parsers both build commands this way.
     */
    constructor(bytes: ByteArray) : super(0) {
        setPayload(bytes)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    /**
     * Sends decimal text, so a time of 300 goes out as the three ASCII bytes "300".
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, value.toInt().toString().toByteArray())
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toString(): String {
        return    "CmdCleanTime " +
                "{" +
                "\n" +
                "\ttime=" + value +
                "\n" +
                '}'
    }

    companion object {

        /**
         * CMD is a compile-time constant, so reading it above its declaration is fine.
         */
        val uuid: UUID = getCmdToUUID(CMD)

        const val CMD: Byte = 0x23.toByte()

        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdCleanTime::class.java,
            cmd ?: CMD) { payload: ByteArray, discoveredDevice ->
            try {
                CmdCleanTime(payload)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        val TOPIC = MqttTopicPath(listOf("clean_time"))

        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(CmdCleanTime::class.java, topic ?: TOPIC) {
                record: MqttRecord, discoveredDevice -> try { fromMqttPayload(record) }
        catch (e: Exception) { e.printStackTrace(); null }}

        /**
         * Only a NumberFormatException is absorbed here, giving a time of 0 for text such as
         * "abc"; any other exception reaches the catch in mqttParser, which returns null.
         */
        fun fromMqttPayload(record: MqttRecord): CmdCleanTime {
            var time: Short = 0
            try {
                time = String(record.getValueAsBytes(), Charsets.UTF_8).toInt().toShort()
            } catch (e: NumberFormatException) {
                // a non-numeric value leaves the time at 0
            }
            return CmdCleanTime(time)
        }

        fun bleParser(uuid: UUID? = null) = BleCommandParser(CmdCleanTime::class.java,
            uuid ?: CmdCleanTime.uuid) {
                payload: ByteArray, discoveredDevice ->
            try {
                CmdCleanTime(payload)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
