/*
 * Decodes a chunk of map points from a compact binary record received over UDP, BLE or MQTT. All
 * three parsers pass their bytes to fromBytes. They differ only in how they obtain the bytes and
 * in the isBinary flag stored on the resulting MapDataChunk, which is true for UDP and BLE and
 * false for MQTT. fromBytes walks the buffer sequentially and numbers points upward from the chunk
 * id. Each parser catches decode errors, prints them and turns them into null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.MapDataChunk
import com.gardaria.core.data.model.MapDataEntry
import com.gardaria.core.data.model.MapPointDirection
import com.gardaria.core.data.model.MapPointType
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

/**
 * A command carrying a chunk of map data
 */
data class CmdMapData(val mapDataChunk: MapDataChunk) :
    UdpCommand, MqttCommand, BleCommand {

    companion object {
        const val CMD: Byte = 0x0A
        /**
         * The + is the MQTT single-level wildcard, so this default topic matches any one level
         * under map.
         */
        val TOPIC = MqttTopicPath(listOf("map", "+"))
        val uuid = getCmdToUUID(CMD)

        fun fromBytes(bytes: ByteArray, isBinary: Boolean): CmdMapData {
            if (bytes.size < 2) throw IllegalArgumentException("invalid payload ${bytes.joinToString(
                ""
            ) { it.toUByte().toString(16).padStart(2, '0') }}")
            val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            // The first two bytes form an unsigned little-endian chunk id in the range 0..65535.
            // Reading them into the temporary array advances buf to position 2, which matches
            // index. The id also serves as the first point's index.
            val id = ByteBuffer.wrap(ByteArray(2).also { buf.get(it) }).order(ByteOrder.LITTLE_ENDIAN).short.toUShort().toInt()
            val list = mutableListOf<MapDataEntry>()
            var index = 2
            var pointIndex = id
            // index tracks buf's position, so the loop stops at the end of the array. If a long
            // entry is cut short, buf.short throws BufferUnderflowException, and the parsers turn
            // that into null.
            while (index < bytes.size) {
                // Bit 7: short form (direction only), bits 4-6: point type, bits 0-2: direction
                val sizeByte = buf.get().toInt()
                index++
                val isShortForm = (sizeByte and 0x80) != 0
                // The masks work correctly on the sign-extended int returned by get(). Bit 3 is
                // never read, and the type bits are used in both forms.
                val type = MapPointType.fromInt((sizeByte and 0x70) shr 4)

                // Example: the bytes 05 00 93 21 0A 00 F6 FF give id 5. Next, 0x93 is a one-byte
                // short entry with type 1, direction 3 and idx 5. Then 0x21 starts a five-byte
                // entry with type 2, x=10, y=-10 and idx 6.
                if (isShortForm) {
                    val dir = MapPointDirection.fromInt(sizeByte and 0x07)
                    list.add(
                        MapDataEntry(
                        idx = pointIndex.toLong(),
                        pointType = type,
                        isShort = true,
                        pointDirection = dir,
                        x=0, y=0
                        )
                    )
                } else {
                    // Coordinates are signed 16-bit little-endian values. The direction bits of a
                    // long-form header are not used.
                    val x = buf.short
                    val y = buf.short
                    index += 4
                    list.add(
                        MapDataEntry(
                        idx = pointIndex.toLong(),
                        pointType = type,
                        isShort = false,
                        pointDirection = null,
                        x = x, y = y
                        )
                    )
                }

                pointIndex++
            }
            return CmdMapData(MapDataChunk(id.toLong(), list, isBinary))
        }

        fun udpParser(
            cmd: Byte? = null
        ): UdpCommandParser<CmdMapData> = UdpCommandParser(
            commandType = CmdMapData::class.java,
            cmd = cmd ?: CMD,
            create = { b, _ ->
                try {
                    fromBytes(b, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun mqttParser(
            path: MqttTopicPath? = null
        ): MqttCommandParser<CmdMapData> = MqttCommandParser(
            commandType = CmdMapData::class.java,
            topic = path ?: TOPIC,
            create = { b, _ ->
                try {
                    fromBytes(b.getValueAsBytes(), false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdMapData> = BleCommandParser(
            commandType = CmdMapData::class.java,
            characteristic = uuid ?: CmdMapData.uuid,
            create = { b, _ ->
                try {
                    fromBytes(b, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = byteArrayOf()

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord = MqttRecord(topic, ByteArray(0))

    override fun toBlePayload(device: DiscoveredDevice): ByteArray? = byteArrayOf()

    override val payload: MapDataChunk
        get() = mapDataChunk

}
