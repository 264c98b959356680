/*
 * Converts no-go areas to and from a flat little-endian byte layout that is shared by the UDP,
 * MQTT and BLE transports. The three companion parsers each wrap fromBytes, which reads one area
 * per 17 bytes and squares its four points into a box. The payload getter writes the areas back in
 * the same layout. Every transport's outgoing payload is that same byte array, with no per-device
 * changes.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.NoGoAreaRaw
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

class CmdMapNoGoArea(
    val areas: List<NoGoAreaRaw> = emptyList(),
) : UdpCommand, MqttCommand, BleCommand {
    companion object {

        const val CMD: Byte = 0x4a
        /**
         * The payload buffer is sized for exactly four points per area.
         */
        private const val AREA_SIZE = 17 // 1(type) + 16(4 points * 2 coordinates * int16)
        val uuid = CMD.getCmdToUUID()

        val TOPIC = MqttTopicPath(listOf("no_go_area"))

        //region NO GO
        fun fromBytes(bytes: ByteArray): CmdMapNoGoArea {
            // Decoding stops only when the buffer is empty, so 34 bytes give two areas. A trailing
            // 5-byte fragment throws BufferUnderflowException, which the parsers turn into null.
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

            val areas = mutableListOf<NoGoAreaRaw>()
            while (buffer.hasRemaining()) {
                val type = buffer.get()
                // Each point is read as X then Y, matching the write order in payload.
                val rawPoints = listOf(
                    Pair(buffer.short, buffer.short),
                    Pair(buffer.short, buffer.short),
                    Pair(buffer.short, buffer.short),
                    Pair(buffer.short, buffer.short)
                )
                // Decoded areas always come out axis-aligned, even if the stored corners were
                // skewed.
                val points = normalizePoints(rawPoints)
                areas.add(NoGoAreaRaw(type, points))
            }
            return CmdMapNoGoArea(areas)
        }

        // Replaces the points with the corners of their bounding box
        private fun normalizePoints(list: List<Pair<Short, Short>>): List<Pair<Short, Short>> {
            // For (3,5),(1,8),(4,2),(2,6) this gives x1=1, x2=4, y1=2, y2=8. The result is
            // (1,2),(4,2),(4,8),(1,8), starting at the minimum corner.
            val x1 = list.minOf { it.first }
            val x2 = list.maxOf { it.first }
            val y1 = list.minOf { it.second }
            val y2 = list.maxOf { it.second }
            return listOf(
                Pair(x1, y1),
                Pair(x2, y1),
                Pair(x2, y2),
                Pair(x1, y2)
            )
        }

        fun mqttParser(
            path: MqttTopicPath? = null,
        ): MqttCommandParser<CmdMapNoGoArea> {
            // A null path falls back to TOPIC. Any decoding failure is printed and yields null
            // instead of propagating.
            return MqttCommandParser(
                CmdMapNoGoArea::class.java,
                path ?: TOPIC
            ) { record, _ ->
                try {
                    val bytes = record.getValueAsBytes()
                    fromBytes(bytes)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        fun bleParser(
            uuid: UUID? = null,
        ): BleCommandParser<CmdMapNoGoArea> {
            // A null uuid selects the one derived from CMD. Parse errors become null.
            return BleCommandParser(
                CmdMapNoGoArea::class.java,
                uuid ?: this.uuid
            ) { b, _ ->
                try {
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        fun udpParser(
            b: Byte? = null,
        ): UdpCommandParser<CmdMapNoGoArea> {
            // A null byte selects CMD. Parse errors become null.
            return UdpCommandParser(
                CmdMapNoGoArea::class.java,
                b ?: CMD
            ) { bytes, _ ->
                try {
                    fromBytes(bytes)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }


    override val payload: ByteArray get() {
        // An empty area list produces an empty array.
        val buffer = ByteBuffer.wrap(ByteArray(areas.size * AREA_SIZE)).order(ByteOrder.LITTLE_ENDIAN)
        for (area in areas) {
            buffer.put(area.type)
            for (p in area.points) {
                // The coordinates are written as int16 in the same X/Y order that fromBytes reads
                // them.
                buffer.putShort(p.first.toShort()) // X
                buffer.putShort(p.second.toShort()) // Y
            }
        }
        return buffer.array()
    }

    override fun toMqttPayload(
        topic: MqttTopicPath,
        device: DiscoveredDevice,
    ): MqttRecord = MqttRecord(topic, payload)

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload
    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }
}
