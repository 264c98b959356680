/*
 * Encodes and decodes a list of map furniture records as one binary payload, and the same bytes
 * serve the BLE, MQTT and UDP transports. toBytes writes a one-byte record count followed by fixed
 * 26-byte records, and fromBytes reads that layout back. The companion builds one parser per
 * transport, keyed by a BLE UUID, a UDP command byte or an MQTT topic. Each parser sends incoming
 * bytes through fromBytes inside a wrapper that turns any parsing exception into null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.domain.device.map.MapFurniture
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
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

data class CmdMapFurniture(
    val furnitures: List<MapFurniture> = emptyList()
) : UdpCommand, MqttCommand, BleCommand {

    /**
     * Exposes the furniture list unchanged as the command's transport-neutral payload.
     */
    override val payload: List<MapFurniture>
        get() = furnitures

    /**
     * The size is the count byte plus one fixed record per furniture. For example, 2 furnitures
     * give 2 * 26 + 1 = 53 bytes.
     */
    private fun toBytes() = ByteBuffer.allocate(
        furnitures.size * FURNITURE_DATA_SIZE + FURNITURES_AMOUNT_SIZE
    )
        .order(ByteOrder.LITTLE_ENDIAN).also { buffer ->
            buffer.put(furnitures.size.toByte())

            furnitures.forEach { furniture ->
                // The UUID is written big-endian, unlike the rest of the payload
                val uuid = furniture.uuid
                // The inner buffer keeps ByteBuffer's default big-endian order, so the UUID's 16
                // bytes go out most significant first whatever order the outer buffer uses.
                buffer.put(
                    ByteBuffer.wrap(ByteArray(16)).apply {
                        putLong(uuid.mostSignificantBits)
                        putLong(uuid.leastSignificantBits)
                    }.array()
                )
                // Five little-endian shorts take 10 bytes, which with the 16 UUID bytes make
                // FURNITURE_DATA_SIZE. The order x, y, width, height, angle must match the
                // constructor arguments in fromBytes.
                buffer.putShort(furniture.x)
                buffer.putShort(furniture.y)
                buffer.putShort(furniture.width)
                buffer.putShort(furniture.height)
                // The angle goes on the wire shifted by -90, so 90 is sent as 0 and 0 as -90.
                // fromBytes adds the 90 back.
                buffer.putShort((furniture.angle - 90).toShort())
            }
        }.array()

    /**
     * BLE, MQTT and UDP all carry the identical byte layout, and the device argument plays no part
     * in it.
     */
    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return toBytes()
    }

    override fun toMqttPayload(
        topic: MqttTopicPath,
        device: DiscoveredDevice
    ): MqttRecord {
        return MqttRecord(topic, toBytes())
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return toBytes()
    }

    companion object {
        /**
         * Serves as the UDP parser key, and the BLE characteristic UUID is derived from it.
         */
        const val CMD: Byte = 0x59

        val uuid: UUID = CMD.getCmdToUUID()

        /**
         * Must equal 16 UUID bytes plus five 2-byte shorts, or toBytes overflows its buffer or
         * leaves trailing space.
         */
        const val FURNITURE_DATA_SIZE = 26
        const val FURNITURES_AMOUNT_SIZE = 1

        val TOPIC: MqttTopicPath = MqttTopicPath(listOf("map_furniture"))

        /**
         * Reads the count byte, then that many records in the order toBytes wrote them. Input
         * shorter than the count requires throws BufferUnderflowException, which the parse*Safe
         * wrappers turn into null.
         */
        fun fromBytes(bytes: ByteArray): CmdMapFurniture {
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

            val list = mutableListOf<MapFurniture>()
            repeat(buffer.get().toInt()) {
                // The UUID is read big-endian, unlike the rest of the payload
                val uuidBytes = ByteArray(16).also { buffer.get(it) }
                // Wrapping the copy in a default big-endian buffer lets the two long reads rebuild
                // the UUID exactly as toBytes split it.
                val uuidBuffer = ByteBuffer.wrap(
                    ByteArray(16).also { uuidBytes.copyInto(it, 0, 0, minOf(uuidBytes.size, 16)) }
                )
                val furnitureUuid = UUID(uuidBuffer.long, uuidBuffer.long)
                // The last field re-applies +90 to undo the shift made in toBytes, so a stored -90
                // comes back as 0.
                list.add(
                    MapFurniture(
                        furnitureUuid,
                        buffer.short,
                        buffer.short,
                        buffer.short,
                        buffer.short,
                        (buffer.short + 90).toShort()
                    )
                )
            }
            return CmdMapFurniture(list)
        }

        // BleCommand
        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdMapFurniture> = BleCommandParser(
            CmdMapFurniture::class.java,
            uuid ?: this.uuid
        ) { b, d -> parseBleSafe(b, d) }

        // UdpCommand
        fun udpParser(b: Byte? = null): UdpCommandParser<CmdMapFurniture> = UdpCommandParser(
            CmdMapFurniture::class.java,
            b ?: CMD
        ) { bytes, d -> parseUdpSafe(bytes, d) }

        // MqttCommand
        fun mqttParser(t: MqttTopicPath? = null): MqttCommandParser<CmdMapFurniture> = MqttCommandParser(
            CmdMapFurniture::class.java,
            t ?: TOPIC
        ) { record, d -> parseMqttSafe(record, d) }

        /**
         * Catches any decoding exception, prints its stack trace and returns null, so a malformed
         * payload yields no command instead of an exception. The MQTT and UDP variants below
         * behave the same way.
         */
        private fun parseBleSafe(b: ByteArray, d: DiscoveredDevice): CmdMapFurniture? {
            return try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        private fun parseMqttSafe(b: MqttRecord, d: DiscoveredDevice): CmdMapFurniture? {
            return try {
                fromBytes(b.getValueAsBytes())
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        private fun parseUdpSafe(b: ByteArray, d: DiscoveredDevice): CmdMapFurniture? {
            return try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }
}
