/*
 * Encodes and decodes a list of rooms, each a start and an end point of 16-bit coordinates, as one
 * fixed-size little-endian block shared by the UDP, BLE and MQTT transports. The block length
 * comes from the room count in the map config of the device type, so encoding and decoding both
 * look the device up in appConfig.devicesMap. toBytes serves all three outgoing paths. The three
 * parser factories wrap fromBytes, which hands the raw bytes to parseRooms. A received block whose
 * length does not match the configured count yields an empty room list.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.appConfig
import com.gardaria.core.data.model.Device
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.presentation.map.utils.x
import com.gardaria.core.presentation.map.utils.y
import com.gardaria.core.utils.domain.getMapConfig
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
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

data class CmdMapRooms(val rooms: List<Pair<Pair<Short, Short>, Pair<Short, Short>>>) :
    UdpCommand, MqttCommand, BleCommand {
    override val payload: List<Pair<Pair<Short, Short>, Pair<Short, Short>>>
        get() = rooms

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = toBytes(device)
    override fun toBlePayload(device: DiscoveredDevice): ByteArray = toBytes(device)
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, toBytes(device))
    }

    /**
     * Allocates the configured room count times ROOM_SIZE bytes and writes each room as start x,
     * start y, end x, end y through the x and y extensions, so slots past the given rooms stay
     * zero; with 4 configured rooms and 2 given, the array is 32 bytes and its last 16 are zero.
     * The list must not hold more rooms than configured, or putShort runs past the buffer.
     */
    private fun toBytes(device: DiscoveredDevice): ByteArray {
        val buffer = ByteBuffer.wrap(ByteArray(appConfig.devicesMap[device.getAsDeviceType()].getMapConfig().rooms * ROOM_SIZE)).order(ByteOrder.LITTLE_ENDIAN)
        for (room in rooms) {
            val startPoint = room.first
            val endPoint = room.second
            buffer.putShort(startPoint.x)
            buffer.putShort(startPoint.y)
            buffer.putShort(endPoint.x)
            buffer.putShort(endPoint.y)
        }
        return buffer.array()
    }

    companion object {
        /**
         * The command byte is the character code of 'L', and the BLE characteristic UUID is
         * derived from it.
         */
        const val CMD: Byte = 'L'.code.toByte()
        val uuid = getCmdToUUID(CMD)
        val TOPIC = MqttTopicPath(listOf("rooms"))

        /**
         * Each parser factory falls back to the companion default when no id is passed, and any
         * exception while decoding is printed and turned into a null command.
         */
        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            commandType = CmdMapRooms::class.java, cmd = cmd ?: CMD, create = { b, d ->
                try {
                    fromBytes(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            commandType = CmdMapRooms::class.java, characteristic = uuid ?: this.uuid, create = { b, d ->
                try {
                    fromBytes(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(
            commandType = CmdMapRooms::class.java, topic = topic ?: TOPIC, create = { b, d ->
                try {
                    // MQTT records are first unwrapped to their raw value bytes.
                    fromBytes(b.getValueAsBytes(), d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun fromBytes(bytes: ByteArray, device: DiscoveredDevice): CmdMapRooms {
            val device = appConfig.devicesMap[device.getAsDeviceType()]
            return CmdMapRooms(parseRooms(bytes, device))
        }

        const val ROOM_SIZE = 8 // Size of each room in bytes

        fun parseRooms(
            bytes: ByteArray,
            device: Device?
        ): List<Pair<Pair<Short, Short>, Pair<Short, Short>>> {
            val roomCount = bytes.size / ROOM_SIZE
            val mapConfig = device.getMapConfig()
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val rooms = mutableListOf<Pair<Pair<Short, Short>, Pair<Short, Short>>>()
            // Only a block of exactly the configured length is decoded; with 4 configured rooms,
            // 32 bytes give 4 rooms, while 31 or 40 bytes give an empty list. Zero-filled slots
            // decode as rooms whose coordinates are all zero.
            if (bytes.size == mapConfig.rooms * ROOM_SIZE) {
                repeat(roomCount) {
                    if (buffer.remaining() >= ROOM_SIZE) {
                        val startPoint = Pair(buffer.getShort(), buffer.getShort())
                        val endPoint = Pair(buffer.getShort(), buffer.getShort())
                        rooms += Pair(startPoint, endPoint)
                    }
                }
            }

            return rooms
        }


    }
}
