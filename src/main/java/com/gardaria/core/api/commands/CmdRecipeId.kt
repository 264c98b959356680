/*
 * Carries a recipe UUID as a command over BLE, MQTT and UDP. BLE and UDP send the raw 16 UUID
 * bytes, and MQTT sends the same bytes as hex text. fromMqttPayload decodes the hex and then calls
 * fromBytes, so both routes share one rule for short or long input. Each parser factory in the
 * companion falls back to this command's own constant when no override is given, and turns any
 * decoding exception into null after printing its stack trace.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.ext.emptyUUID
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
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.math.min

data class CmdRecipeId(val recipeId: UUID = emptyUUID) : MqttCommand, UdpCommand, BleCommand {

    override val payload: ByteArray
        get() {
            // ByteBuffer is big-endian by default, so the most significant bits are written first.
            // For example, 00112233-4455-6677-8899-aabbccddeeff becomes the bytes 00 11 … ee ff.
            val byteBuffer = ByteBuffer.wrap(ByteArray(16))
            byteBuffer.putLong(recipeId.mostSignificantBits)
            byteBuffer.putLong(recipeId.leastSignificantBits)
            // array() returns the buffer's backing array, which is newly allocated on every read
            // of payload.
            return byteBuffer.array()
        }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload
    // The MQTT value is the UUID as a lowercase hex string
    @OptIn(ExperimentalUnsignedTypes::class)
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord =
        MqttRecord(
            topic,
            payload.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }.toByteArray(Charsets.UTF_8)
        )
    /**
     * UDP reuses the same 16-byte form as BLE.
     */
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    companion object {
        val TOPIC = MqttTopicPath(listOf("recipe"))
        const val CMD: Byte = 0x04.toByte()

        fun fromString(recipeUuidStr: String) : CmdRecipeId {
            val recipeUuid = UUID.fromString(recipeUuidStr)
            return CmdRecipeId(recipeId = recipeUuid)
        }

        fun fromBytes(bytes: ByteArray) : CmdRecipeId {
            // Shorter input is padded with zeros, longer input is cut to 16 bytes
            val uuidBytes = ByteArray(16)
            bytes.copyInto(uuidBytes, 0, 0, min(bytes.size, 16))
            val byteBuffer = ByteBuffer.wrap(uuidBytes)
            // The first 8 bytes form the high half and the next 8 the low half, both big-endian,
            // mirroring the payload getter so that fromBytes(payload) equals the original.
            val high = byteBuffer.long
            val low = byteBuffer.long

            return CmdRecipeId(UUID(high, low))
        }

        fun fromMqttPayload(record: MqttRecord) : CmdRecipeId {
            // we need to parse the record.value as a hex string and convert it into a byte array
            val hexString = record.getValueAsBytes().toString(Charsets.UTF_8)
            // An odd length fails here with IllegalStateException, and mqttParser turns that into
            // null.
            check(hexString.length % 2 == 0) { "Must have an even length" }
            // toInt(16) accepts upper and lower case hex digits and throws NumberFormatException
            // on any other character.
            val byteIterator = hexString.chunkedSequence(2).map { it.toInt(16).toByte() }.iterator()
            // Because the length is even, length / 2 equals the number of chunks, so next() never
            // runs past the end. For example, "0a0b" gives [0x0a, 0x0b], which fromBytes then pads
            // to 16 bytes.
            val byteArray = ByteArray(hexString.length / 2) { byteIterator.next() }
            return fromBytes(byteArray)
        }

        /**
         * This is the default BLE characteristic, derived from CMD.
         */
        val uuid: UUID = getCmdToUUID(CMD)

        fun bleParser(charUuid: UUID? = null) = BleCommandParser(
            CmdRecipeId::class.java,
            charUuid ?: uuid
        ) { b, _ ->
            try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun mqttParser(overrideTopic: MqttTopicPath? = null) = MqttCommandParser(
            CmdRecipeId::class.java,
            overrideTopic ?: TOPIC
        ) { b, _ ->
            try {
                fromMqttPayload(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun udpParser(cmdCode : Byte? = null) = UdpCommandParser(
            CmdRecipeId::class.java,
            cmdCode ?: CMD
        ) { b, _ ->
            try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
