/*
 * Converts a target humidity value between a Double and its wire forms. UDP and BLE share a
 * two-byte payload, and MQTT uses a UTF-8 decimal string. Each companion parser factory wraps a
 * decoder in a try/catch that prints the stack trace and yields null, so malformed input is
 * dropped instead of thrown. Outgoing values go through the payload getter for the binary
 * transports and through toMqttPayload for MQTT.
 */
@file:OptIn(ExperimentalUnsignedTypes::class)

package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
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
 * Target humidity command shared by the UDP, BLE and MQTT transports.
 *
 * The binary payload is two bytes (`<int> <fraction*100>`); over MQTT the value is sent as text.
 */
data class CmdTargetHumidity(
    val value: Double
) : UdpCommand, BleCommand, MqttCommand {

    companion object {
        const val CMD: Byte = 0x12
        const val DEFAULT_LENGTH = 2

        /**
         * Passing null for cmd falls back to CMD; mqttParser and bleParser likewise fall back to
         * TOPIC and uuid.
         */
        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdTargetHumidity> =
            UdpCommandParser(CmdTargetHumidity::class.java, cmd ?: CMD) { packet, _ ->
                try {
                    fromBytes(packet)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun mqttParser(topic: MqttTopicPath? = null): MqttCommandParser<CmdTargetHumidity> =
            MqttCommandParser(CmdTargetHumidity::class.java, topic ?: TOPIC) { record, _ ->
                try {
                    fromMqttPayload(record)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdTargetHumidity> =
            BleCommandParser(CmdTargetHumidity::class.java, uuid ?: this.uuid) { value, _ ->
                try {
                    fromBytes(value)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * Derived from CMD, so the BLE identifier follows whatever CMD is set to.
         */
        val uuid: UUID = getCmdToUUID(CMD)

        val TOPIC = MqttTopicPath(listOf("humidity"))

        fun fromBytes(bytes: ByteArray): CmdTargetHumidity {
            // Any other length, including an empty array, is rejected with the payload shown as
            // hex; the parsers turn that exception into null.
            if (bytes.size == DEFAULT_LENGTH) {
                // Bytes are read as unsigned, so 0xFF counts as 255 rather than -1; for example,
                // bytes 45 and 50 give 45 + 50/100 = 45.5.
                val value = bytes[0].toUByte().toDouble() + (bytes[1].toUByte().toDouble() / 100)
                return CmdTargetHumidity(
                    value = value
                )
            } else {
                // two lowercase hex digits per byte
                val hex = bytes.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
                throw IllegalArgumentException("invalid payload ($hex)")
            }
        }

        fun fromMqttPayload(record: MqttRecord) = CmdTargetHumidity(
            String(record.getValueAsBytes(), Charsets.UTF_8).toDouble()
        )
    }

    override val payload: ByteArray
        get() {
            // For example, 45.5 splits into base 45 and fraction 0.5 and is sent as bytes 45 and
            // 50, which fromBytes reads back as 45.5.
            val base = value.toInt()
            val fraction = (value - base)
            return byteArrayOf(base.toByte(), (fraction * 100).toInt().toByte())
        }

    override fun toUdpPayload(device: DiscoveredDevice) = payload

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        val valueAsString =
            if (value % 1 != 0.0) {
                value.toString()
            } else {
                value.toInt().toString()
            }
        return MqttRecord(topic, valueAsString.toByteArray(Charsets.UTF_8))
    }

    override fun toBlePayload(device: DiscoveredDevice) = payload
}
