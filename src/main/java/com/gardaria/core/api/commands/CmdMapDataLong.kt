/*
 * Decodes a map data chunk received over UDP, MQTT or BLE into a MapDataChunk. The encoders return
 * empty payloads on all three transports, so the command only carries data inward. All three
 * parsers feed fromBytes, which reads a 4-byte little-endian start index and then consecutive
 * entries that are either 1-byte placeholders or 5-byte points. The parsers differ only in the
 * exactOrder flag, which is false for MQTT and true for UDP and BLE, and in the key they match on.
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
import java.util.ArrayList
import java.util.UUID

data class CmdMapDataLong(val mapDataChunk: MapDataChunk) :
    UdpCommand,
    MqttCommand,
    BleCommand
{
    override val payload: MapDataChunk
        get() = mapDataChunk

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = byteArrayOf()

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord = MqttRecord(topic, byteArrayOf())

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = byteArrayOf()

    companion object {
        // Command byte matched by the UDP parser, also used to derive the BLE uuid below.
        const val CMD = 'R'.code.toByte()

        val uuid = getCmdToUUID(CMD)

        // The "+" is the MQTT single-level wildcard, so any topic map_long/<id> matches.
        val TOPIC = MqttTopicPath(listOf("map_long", "+"))

        @OptIn(ExperimentalUnsignedTypes::class)
        fun fromBytes(bytes: ByteArray, containsTimestamp: Boolean): CmdMapDataLong {
            // Fewer than 4 bytes cannot hold the start index; the message dumps the payload as two
            // lowercase hex digits per byte.
            if (bytes.size < 4) throw IllegalArgumentException("invalid payload ${bytes.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }}")

            val bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            var read = 0

            // first 4 bytes: unsigned number of the first point in this chunk
            val fromNr = bb.int.toLong() and 4294967295L
            read += 4

            val dataChunks = ArrayList<MapDataEntry>()
            var pointNumber = fromNr

            // read mirrors the buffer position. A point entry with fewer than 4 bytes left makes
            // bb.short throw, and the parsers then return null.
            while (read < bytes.size) {
                // bit 7: placeholder flag, bits 4-6: point type, bits 0-2: direction of a placeholder
                val flagByte = bb.get()
                read++
                val isPlaceHolder = (flagByte.toInt() and 0x80) != 0
                val mapPointType = MapPointType.fromInt((flagByte.toInt() shr 4) and 0x7)

                val direction: MapPointDirection?
                val distance: Short
                val heading: Short

                // Placeholders use only the flag byte and store 0 for x and y.
                if (isPlaceHolder) {
                    direction = MapPointDirection.fromInt(flagByte.toInt() and 0x7)
                    distance = 0
                    heading = 0
                } else {
                    direction = null
                    // Full points carry two little-endian shorts after the flag, so each one takes
                    // 5 bytes.
                    distance = bb.short
                    heading = bb.short
                    read += 4
                }

                dataChunks.add(
                    MapDataEntry(
                        idx = pointNumber,
                        pointType = mapPointType,
                        isShort = isPlaceHolder,
                        pointDirection = direction,
                        x = distance,
                        y = heading
                    )
                )
                // The index advances for placeholders too, so each idx equals fromNr plus the
                // entry's position in the list.
                pointNumber++
            }

            return CmdMapDataLong(
                mapDataChunk = MapDataChunk(
                    offset = fromNr,
                    points = dataChunks,
                    exactOrder = containsTimestamp
                )
            )
        }

        // Any decode exception is printed and turned into null, so a malformed payload yields no
        // command instead of propagating.
        fun mqttParser(topic: MqttTopicPath? = null): MqttCommandParser<CmdMapDataLong> =
            MqttCommandParser(CmdMapDataLong::class.java, topic ?: TOPIC) { b: MqttRecord, _: DiscoveredDevice ->
                try {
                    fromBytes(bytes = b.getValueAsBytes(), containsTimestamp = false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdMapDataLong> =
            UdpCommandParser(CmdMapDataLong::class.java, cmd ?: CMD) { b: ByteArray, _: DiscoveredDevice ->
                try {
                    // UDP payloads are marked with exactOrder true, unlike MQTT.
                    fromBytes(bytes = b, containsTimestamp = true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdMapDataLong> =
            BleCommandParser(CmdMapDataLong::class.java, uuid ?: this.uuid) { b: ByteArray, _: DiscoveredDevice ->
                try {
                    // BLE matches on the companion uuid unless a different one is passed in.
                    fromBytes(bytes = b, containsTimestamp = true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}
