/*
 * Encodes a room-cleaning request as a fixed-width list of one-byte room ids. The width comes from
 * the map configuration of the target device's type. All three transports send the same bytes
 * built by toBytes, so encoding needs the destination device. Decoding needs no device: fromBytes
 * turns every received byte back into an id, and each companion parser wraps it with fallback
 * routing keys and null-on-error handling.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.getAppConfig
import com.gardaria.core.ext.getCmdToUUID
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

data class CmdMapRoomClean(
    val roomIds: List<Int> = emptyList(),
) : UdpCommand, MqttCommand, BleCommand {

    /**
     * The payload property exposes the id list itself. Each transport builds its bytes with
     * toBytes instead.
     */
    override val payload: List<Int> get() = roomIds

    /**
     * The array length equals cfg.targetRooms, so every device type gets its own fixed frame size.
     */
    private fun toBytes(device: DiscoveredDevice): ByteArray {
        val deviceType = device.getAsDeviceType()
        val device = getAppConfig().devicesMap[deviceType]
        val cfg = device.getMapConfig()
        val buffer = ByteBuffer.wrap(ByteArray(cfg.targetRooms)) .order(ByteOrder.LITTLE_ENDIAN)

        for (id in roomIds) {
            // Each id is narrowed to a single byte, so 300 is sent as 44.
            buffer.put(id.toByte())
        }

        // Unused room slots of the device are filled with zeros
        val paddingSize = cfg.targetRooms - roomIds.size
        // For targetRooms 8 and roomIds [3,5], the result is 03 05 followed by six zero bytes.
        repeat(paddingSize) {
            buffer.put(0.toByte())
        }

        return buffer.array()

    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
       return  toBytes(device)
    }

    /**
     * MQTT wraps the same device-specific bytes in a record for the given topic.
     */
    override fun toMqttPayload(
        topic: MqttTopicPath,
        device: DiscoveredDevice,
    ): MqttRecord = MqttRecord(topic, toBytes(device))

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }

    companion object {

        //region Constants
        const val CMD: Byte = 0x58

        val uuid = CMD.getCmdToUUID()
        val TOPIC = MqttTopicPath(listOf("room_clean"))
        /**
         * This is the width of one encoded room id in bytes.
         */
        const val ROOM_ID_SIZE = 1
        //endregion

        //region MAP
        fun fromBytes(bytes: ByteArray): CmdMapRoomClean {
            // Each byte is decoded as a signed value. Zero padding therefore comes back as 0
            // entries, and 0xC8 becomes -56.
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

            val roomIds = mutableListOf<Int>()
            while (buffer.hasRemaining()) {
                roomIds.add(buffer.get().toInt())
            }

            return CmdMapRoomClean(roomIds)
        }

        fun mqttParser(
            path: MqttTopicPath? = null,
        ): MqttCommandParser<CmdMapRoomClean> {
            // A null path uses TOPIC. Any exception is printed and the parser returns null.
            return MqttCommandParser(
                CmdMapRoomClean::class.java,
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
        ): BleCommandParser<CmdMapRoomClean> {
            // A null uuid uses the one derived from CMD. Failures yield null.
            return BleCommandParser(
                CmdMapRoomClean::class.java,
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
        ): UdpCommandParser<CmdMapRoomClean> {
            // A null byte uses CMD. Failures yield null.
            return UdpCommandParser(
                CmdMapRoomClean::class.java,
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
        //endregion

    }

}
