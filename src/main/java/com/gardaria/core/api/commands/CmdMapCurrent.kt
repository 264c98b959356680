/*
 * Carries the current map id over UDP, MQTT and BLE. The companion builds one parser per
 * transport. UDP and BLE both decode through fromBytes as a 4-byte little-endian unsigned value,
 * while MQTT parses the record's string value as a number. For sending, toBytes writes the same
 * 4-byte layout for UDP and BLE, and toMqttPayload hands the Long directly to an MqttRecord. Each
 * parser's create lambda catches any decode exception, prints its stack trace and yields null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueToString
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * A command carrying the current map id
 */
data class CmdMapCurrent(val currentMap: Long) :
    UdpCommand, MqttCommand, BleCommand {

    companion object {
        const val CMD: Byte = 0x4F
        val TOPIC = MqttTopicPath(listOf("location_current"))
        /**
         * Only the first four bytes are read. Extra bytes are ignored, and fewer than four throw
         * BufferUnderflowException. The signed int is widened through UInt, so the bytes 01 00 00
         * 80 read as 0x80000001 and give 2147483649 rather than a negative id.
         */
        fun fromBytes(bytes: ByteArray): CmdMapCurrent {
            // The map id is an unsigned 32-bit little-endian value
            val currentMapId = ByteBuffer
                .wrap(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).array())
                .order(ByteOrder.LITTLE_ENDIAN)
                .getInt().toUInt().toLong()

            return CmdMapCurrent(currentMap = currentMapId)
        }

        val uuid = getCmdToUUID(CMD)

        /**
         * Passing cmd replaces the default CMD byte. UDP and BLE both decode with fromBytes, so
         * they carry the same layout.
         */
        fun udpParser(
            cmd: Byte? = null
        ): UdpCommandParser<CmdMapCurrent> = UdpCommandParser(
            commandType = CmdMapCurrent::class.java,
            cmd = cmd ?: CMD,
            create = { b, _ ->
                try {
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun mqttParser(
            path: MqttTopicPath? = null
        ): MqttCommandParser<CmdMapCurrent> = MqttCommandParser(
            commandType = CmdMapCurrent::class.java,
            topic = path ?: TOPIC,
            create = { b, _ ->
                try {
                    // A missing value, or text that is not a whole number, yields 0 instead of
                    // failing, so only other exceptions reach the catch below.
                    val currentMapParsed = b.getValueToString()?.toLongOrNull() ?: 0L
                    CmdMapCurrent(currentMap = currentMapParsed)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun bleParser(
            uuid: UUID? = null
        ): BleCommandParser<CmdMapCurrent> = BleCommandParser(
            commandType = CmdMapCurrent::class.java,
            characteristic = uuid ?: CmdMapCurrent.uuid,
            create = { b, _ ->
                try {
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, currentMap)
    }

    override fun toString(): String {
        return "CmdMapCurrent(currentMap=$currentMap)"
    }

    /**
     * Only the low 32 bits of currentMap are written, little-endian. This is the inverse of
     * fromBytes for ids in 0..4294967295: for example, 2147483649 becomes 01 00 00 80 and reads
     * back unchanged.
     */
    private fun toBytes(): ByteArray {
        val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(currentMap.toInt())

        return buffer.array()
    }

    override val payload: Long
        get() = currentMap

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray? = toBytes()

    override fun toBlePayload(device: DiscoveredDevice): ByteArray? = toBytes()
}
