/*
 * Builds and parses the command that merges two rooms on a map, carried over UDP, BLE and MQTT. On
 * UDP and BLE the payload is the map id as a little-endian 4-byte int followed by two room-id
 * bytes. On MQTT the map id travels in the topic segment that replaces the "+" wildcard, so the
 * body holds only the two room ids. fromBytes handles both layouts. The private parse functions
 * wrap it so that malformed input yields null instead of an exception.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.domain.device.map.MergeRoomsData
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getAsMqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

data class CmdMergeRooms(val data: MergeRoomsData) : UdpCommand, MqttCommand, BleCommand {

    // The map id is only written when it is not carried in the MQTT topic.
    private fun toBytes(hasMap: Boolean): ByteArray {
        // Sizes are 6 bytes with the map id (4 + 1 + 1) and 2 bytes without it, so the buffer is
        // exactly filled and array() returns no padding.
        val buffer = ByteBuffer.allocate(if (hasMap) ROOM_ID_SIZE * 2 + MAP_ID_SIZE else ROOM_ID_SIZE * 2)
            .order(ByteOrder.LITTLE_ENDIAN)

        if (hasMap) {
            // The Long map id is narrowed to a 32-bit int here, which matches the 4 bytes that
            // fromBytes reads back.
            buffer.putInt(data.mapId.toInt())
        }

        buffer.put(data.roomId1)
        buffer.put(data.roomId2)

        return buffer.array()
    }

    override val payload: MergeRoomsData
        get() = data

    override fun toBlePayload(device: DiscoveredDevice) = toBytes(true)

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // Replace the "+" wildcard of the topic with the map id.
        val pathList = topic.value.toMutableList()
        // The topic must contain a "+" segment. Otherwise pos is -1 and removeAt throws. Example:
        // map_location/+/merge with map id 12 becomes map_location/12/merge.
        val pos = pathList.indexOfFirst { it == "+" }
        pathList.removeAt(pos)
        pathList.add(pos, data.mapId.toString())
        return MqttRecord(pathList.getAsMqttTopicPath(), toBytes(false))
    }

    override fun toUdpPayload(device: DiscoveredDevice) = toBytes(true)

    companion object {
        const val MAP_ID_SIZE = Int.SIZE_BYTES
        const val ROOM_ID_SIZE = 1

        const val CMD: Byte = 87.toByte()
        val TOPIC = MqttTopicPath(listOf("map_location", "+", "merge"))
        val uuid = CMD.getCmdToUUID()

        fun fromBytes(bytes: ByteArray, mapId: Long? = null): CmdMergeRooms {
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

            if (mapId != null && bytes.isEmpty()) {
                return CmdMergeRooms(
                    MergeRoomsData(mapId, 0, 0)
                )
            }

            // Without an external map id, the first 4 bytes are read as an unsigned 32-bit value,
            // so FF FF FF FF gives 4294967295 rather than -1.
            val id = mapId ?: buffer.run {
                val id = ByteArray(MAP_ID_SIZE).let {
                    get(it)
                    ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).int.toLong() and 0xFFFFFFFFL
                }
                id
            }

            // A 4-byte payload carries only the map id, so both room ids default to 0.
            if (mapId == null && bytes.size == MAP_ID_SIZE) {
                return CmdMergeRooms(
                    MergeRoomsData(id, 0, 0)
                )
            }

            // Example: 01 00 00 00 05 07 gives map 1 with rooms 5 and 7. Too few bytes throws
            // BufferUnderflowException, which the parse functions turn into null.
            val roomId1 = buffer.get()
            val roomId2 = buffer.get()

            return CmdMergeRooms(
                MergeRoomsData(id, roomId1, roomId2)
            )
        }

        private fun parseUdp(b: ByteArray, d: DiscoveredDevice): CmdMergeRooms? {
            return try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        private fun parseBle(b: ByteArray, d: DiscoveredDevice): CmdMergeRooms? {
            return try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        private fun parseMqtt(topicPath: MqttTopicPath?, record: MqttRecord, d: DiscoveredDevice): CmdMergeRooms? {
            return try {
                // The wildcard position comes from the parser's topic pattern, and the same
                // segment of the received topic holds the map id. For example,
                // map_location/12/merge gives 12. A missing "+" or a non-numeric segment throws
                // and yields null.
                val plusIn = (topicPath ?: TOPIC).value.indexOf("+")
                val mapId = record.topic.value[plusIn].toString().toLong()
                fromBytes(record.getValueAsBytes(), mapId)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun mqttParser(topicPath: MqttTopicPath? = null) = MqttCommandParser(
            CmdMergeRooms::class.java,
            topicPath ?: TOPIC
        ) { record, d ->
            parseMqtt(topicPath, record, d)
        }

        // UDP parsers match on the command byte and BLE parsers on the UUID derived from it.
        // Either key can be overridden.
        fun udpParser(cmdNo: Byte? = null) = UdpCommandParser(
            CmdMergeRooms::class.java,
            cmdNo ?: CMD
        ) { b, d ->
            parseUdp(b, d)
        }

        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            CmdMergeRooms::class.java,
            uuid ?: Companion.uuid
        ) { b, d ->
            parseBle(b, d)
        }
    }
}
