/*
 * Carries a one-byte error code over UDP, BLE and MQTT. The binary transports share the inherited
 * payload and key their parsers on CMD or its derived UUID. MQTT publishes the code under TOPIC, a
 * two-level path. Reading MQTT is looser than writing it: fromMqttPayload accepts decimal or hex
 * text, while toMqttPayload writes only unsigned decimal. Every parser catches exceptions from
 * decoding and returns null.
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
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.UUID

class CmdError : GenericCommand<Byte>, UdpCommand, MqttCommand, BleCommand {

    constructor() : super(0.toByte())
    constructor(value: Byte) : super(value)
    constructor(bytes: ByteArray) : super(0.toByte()) {
        setPayload(bytes)
    }

    companion object {
        const val CMD = 0x07.toByte()
        fun udpParser(port: Byte? = null): UdpCommandParser<CmdError> =
            UdpCommandParser(CmdError::class.java, port ?: CMD) { b, _ ->
                try {
                    CmdError(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        val uuid = CMD.getCmdToUUID()
        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdError> =
            BleCommandParser(CmdError::class.java, uuid ?: CmdError.uuid) { b, _ ->
                try {
                    CmdError(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }


        val TOPIC = MqttTopicPath(listOf("error", "code"))
        fun mqttParser(topic: MqttTopicPath? = null): MqttCommandParser<CmdError> =
            MqttCommandParser(CmdError::class.java, topic ?: TOPIC) { b, _ ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        /**
         * Decimal text, as toMqttPayload writes it, is read first: "12" gives 12. Text that is not
         * a decimal number is read as hex: "1A" gives 0x1A = 26.
         */
        fun fromMqttPayload(record: MqttRecord): CmdError {
            val text = String(record.getValueAsBytes(), Charsets.UTF_8)
            // The code is read as a decimal number first; the hex value is only used when that fails
            val hexCode: Int? = try {
                val hex = String(record.getValueAsBytes(), Charsets.UTF_8)
                // An odd length cannot be split into whole bytes. "ABC" therefore has no hex
                // value, and because it is not decimal either, it becomes 0.
                if (hex.length % 2 != 0) throw NumberFormatException("Must have an even length")
                // Each two-character pair becomes one byte. A non-hex pair throws
                // NumberFormatException, which leaves no hex value.
                val byteIterator = hex.chunkedSequence(2).map { it.toInt(16).toByte() }.iterator()
                val bytes = ByteArray(hex.length / 2) { byteIterator.next() }
                // Only the first decoded byte is kept, so byte order plays no part. Masking with
                // 0xff gives a value from 0 to 255, and "FF00" gives 255.
                ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).get().toInt() and 0xff
            } catch (e: NumberFormatException) {
                null
            }
            val number = text.toIntOrNull() ?: hexCode ?: 0

            // toByte keeps the low 8 bits, so 200 is stored as -56 and 300 as 44.
            return CmdError(number.toByte())
        }
    }

    override fun toString() = "CmdError {\n\terrorCode=$value\n}"

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    /**
     * Masking removes the sign of the stored Byte, so -56 is written as "200". That text reads
     * back through the decimal branch to the same byte.
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice) =
        MqttRecord(topic, (value.toInt() and 0xff).toString().toByteArray(StandardCharsets.UTF_8))

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

}
