/*
 * Encodes and decodes a room-split request made of a map id, a room id and the two points that
 * define the split. Byte forms are little-endian. Over UDP and BLE the map id leads the payload.
 * Over MQTT it travels as the topic segment that replaces the "+" wildcard, and the body carries
 * only the room and the points. fromBytes reads both layouts and takes the map id from its
 * argument when one is given. The parsers turn any decoding exception into null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.domain.device.map.SplitRoomsData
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

data class CmdSplitRoom(val data: SplitRoomsData) : UdpCommand, MqttCommand, BleCommand {

    override val payload: SplitRoomsData
        get() = data

    companion object {
        const val CMD: Byte = 0x56

        /**
         * Sizes are in bytes, and POINT_INFO_SIZE covers one point's two shorts, so both points
         * together take 8 bytes.
         */
        const val MAP_ID_SIZE = 4
        const val ROOM_ID_SIZE = 1
        const val POINT_INFO_SIZE = 4

        val TOPIC = MqttTopicPath(listOf("map_location", "+", "split"))

        fun fromBytes(
            bytes: ByteArray, cMapId: Long? = null
        ): CmdSplitRoom {
            // mapId: 4 bytes (absent when the map id is given)
            // roomId: 1 byte
            // point1, point2: x and y as 2-byte shorts each

            val buf = ByteBuffer
                .wrap(bytes)
                .order(ByteOrder.LITTLE_ENDIAN)

            // An MQTT message with an empty body still yields a request for the topic's map, with
            // the room and points zeroed.
            if (cMapId != null && bytes.size == 0) return CmdSplitRoom(
                SplitRoomsData(
                    mapId = cMapId,
                    roomId = 0,
                    point1 = Pair<Short, Short>(0, 0),
                    point2 = Pair<Short, Short>(0, 0)
                )
            )


            val effectiveMapId = if (cMapId != null) {
                cMapId
            } else {
                // The id is read as a signed int and masked to its low 32 bits, so bytes FF FF FF
                // FF give 4294967295 instead of -1.
                val bb = ByteArray(MAP_ID_SIZE).also(buf::get)
                ByteBuffer
                    .wrap(bb)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .int
                    .toLong()
                    .and(0b1111_1111_1111_1111_1111_1111_1111_1111L)
            }

            // A 4-byte payload with no given map id carries only the map id, and the rest is
            // zeroed.
            if (cMapId == null && bytes.size == MAP_ID_SIZE) {
                return CmdSplitRoom(
                    SplitRoomsData(
                        mapId = effectiveMapId, roomId = 0,
                        point1 = Pair<Short, Short>(0, 0),
                        point2 = Pair<Short, Short>(0, 0)
                    )
                )
            }

            // The full layout needs 13 bytes with a map id or 9 without. A shorter buffer throws
            // BufferUnderflowException here or in the reads below, and the parsers turn that into
            // null.
            val roomId = buf.get()


            val point1 =
                Pair(buf.short, buf.short)

            val point2 =
                Pair(buf.short, buf.short)

            return CmdSplitRoom(
                SplitRoomsData(
                    mapId = effectiveMapId, roomId = roomId,
                    point1 = point1, point2 = point2
                )
            )
        }

        val uuid = getCmdToUUID(CMD)

        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdSplitRoom> =
            UdpCommandParser(CmdSplitRoom::class.java, cmd ?: CMD) { b, _ ->
                try {
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdSplitRoom> =
            MqttCommandParser(CmdSplitRoom::class.java, path ?: TOPIC) { b, _ ->
                try {
                    // the map id sits in the topic at the wildcard position
                    val indexOfId = (path ?: TOPIC).value.indexOf("+")
                    // With the default topic, map_location/42/split gives map id 42. A non-numeric
                    // segment, or a custom path with no "+", throws, and the parser returns null.
                    val mapId = b.topic.value[indexOfId].toLong()
                    fromBytes(b.getValueAsBytes(), mapId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdSplitRoom> =
            BleCommandParser(CmdSplitRoom::class.java, uuid ?: this.uuid) { b, _ ->
                try {
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }

    private fun toBytes(type: Boolean): ByteArray {
        // mapId: 4 bytes (only when type is set)
        // roomId: 1 byte
        // point1, point2: x and y as 2-byte shorts each

        val mapIdSize = if (type) MAP_ID_SIZE else 0

        // With type set this is 4 + 1 + 8 = 13 bytes and otherwise 9, matching the two layouts
        // that fromBytes reads.
        val size = mapIdSize + ROOM_ID_SIZE + (2 * POINT_INFO_SIZE)

        val buffer = ByteBuffer
            .allocate(size)
            .order(ByteOrder.LITTLE_ENDIAN)

        // toInt keeps the low 32 bits, so 4294967295 is written as FF FF FF FF and reads back as
        // the same unsigned id.
        if (type) buffer.putInt(data.mapId.toInt())

        buffer.put(data.roomId)

        buffer.putShort(data.point1.first.toShort())
        buffer.putShort(data.point1.second.toShort())
        buffer.putShort(data.point2.first.toShort())
        buffer.putShort(data.point2.second.toShort())

        return buffer.array()
    }


    override fun toBlePayload(device: DiscoveredDevice) = toBytes(true)
    override fun toUdpPayload(device: DiscoveredDevice) = toBytes(true)

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {

        val copiasTopic = topic
            .value
            .toMutableList()
            .apply {
                // The topic must contain a "+" segment, because with none indexOfFirst gives -1
                // and removeAt throws. For map id 42 the default topic becomes
                // map_location/42/split.
                val index = indexOfFirst { it == "+" }
                removeAt(index)
                add(index, data.mapId.toString())
            }

        // The map id is already in the topic, so the body leaves it out.
        return MqttRecord(
            copiasTopic.getAsMqttTopicPath(),
            toBytes(false)
        )
    }
}
