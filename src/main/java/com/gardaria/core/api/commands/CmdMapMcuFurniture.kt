/*
 * Decodes furniture outlines reported by the device into a CmdMapMcuFurniture, accepting the same
 * binary layout from UDP, BLE and MQTT. All three parsers funnel into fromBytes, which reads a
 * little-endian buffer sequentially and builds one MapMcuFurniture per four-point item. Any
 * decoding exception inside a parser's create lambda is printed and yields null instead of a
 * command. Outbound payloads are empty, so the list is only filled by parsing.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.domain.device.map.MapMcuFurniture
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.tools.logwriter.Log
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

data class CmdMapMcuFurniture(
    val furnitures: List<MapMcuFurniture> = listOf()
) : UdpCommand, BleCommand, MqttCommand{

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = byteArrayOf()
    override fun toBlePayload(device: DiscoveredDevice): ByteArray = byteArrayOf()
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord = MqttRecord(topic, byteArrayOf())

    override val payload: List<MapMcuFurniture> get() = furnitures

    /**
     * Overrides the data class toString so the parse log in fromBytes prints the list on its own
     * indented line.
     */
    override fun toString(): String = "CmdMapMcuFurniture {\n\tvalue=${payload}\n}"

    companion object {
        val TAG = CmdMapMcuFurniture::class.java.simpleName

        const val CMD: Byte = 91
        val TOPIC = MqttTopicPath(listOf("mcu_furniture"))
        val uuid = CMD.getCmdToUUID()

        // Count byte, then per item: int id, point count byte and that many short pairs; only four-point items are kept.
        fun fromBytes(bytes: ByteArray): CmdMapMcuFurniture {
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            // The count byte is signed, so values from 0x80 up give an empty range and an empty
            // list. Input shorter than the declared items throws BufferUnderflowException, and
            // bytes after the last item are ignored.
            val furnitures =
                (1..buffer.get().toInt()).map {
                    // The id is a little-endian int kept as its decimal text, so bytes 05 00 00 00
                    // give the name "5".
                    val name =  buffer.int.toString()
                    val pointCount = buffer.get().toInt()
                    (1..pointCount).map {
                        // Points are read for every item, even ones dropped later, so the buffer
                        // stays aligned for the next item. Each point takes four bytes. Items
                        // whose point count isn't exactly four are then filtered out: a count byte
                        // of 3 consumes 12 bytes and produces nothing.
                        buffer.short to buffer.short
                    }.let { points ->
                        name to points
                    }
                }.filter { (_, points) -> points.size == 4 }
                    .map { (name, points) ->
                        MapMcuFurniture(points[0], points[1], points[2], points[3],  name)
                    }
            Log.d(TAG, "parsed: ${CmdMapMcuFurniture(furnitures)}")
            return CmdMapMcuFurniture(furnitures)
        }

        fun udpParser(cmd: Byte? = null)
                = UdpCommandParser(
            commandType = CmdMapMcuFurniture::class.java,
            cmd = cmd ?: CMD,
            create = { payload: ByteArray, device: DiscoveredDevice ->
                try {
                    fromBytes(payload)
                } catch ( e : Exception ) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(
            commandType = CmdMapMcuFurniture::class.java,
            topic = topic ?: TOPIC,
            create = { payload: MqttRecord, device: DiscoveredDevice ->
                try {
                    // MQTT records carry the same binary layout as UDP and BLE, so their bytes go
                    // straight to fromBytes without a separate MQTT decoder.
                    fromBytes(payload.getValueAsBytes())
                } catch ( e : Exception ) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            commandType = CmdMapMcuFurniture::class.java,
            characteristic = uuid?: this.uuid,
            create = { payload: ByteArray, device: DiscoveredDevice ->
                try {
                    fromBytes(payload)
                } catch ( e : Exception ) {
                    e.printStackTrace()
                    null
                }
            }
        )
    }
}
