/*
 * Carries a list of (Short, Short) points as a go-to-area command over BLE, MQTT or UDP. Outgoing
 * bytes come from a buffer whose size depends on the device's map configuration, so serialization
 * needs the target device. fromBytes reads points until the bytes run out. The companion's parsers
 * feed incoming data through null-on-error wrappers.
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

/**
 * Each pair is written as first then second, both as little-endian shorts.
 */
data class CmdMapGoArea(
    val area: List<Pair<Short, Short>> = emptyList(),
) : UdpCommand, MqttCommand, BleCommand {

    override val payload: List<Pair<Short, Short>>
        get() = area

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, toBytes(device))
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }

    /**
     * The length is fixed by the device type's targetAreas, not by the list size. For example,
     * targetAreas = 2 gives 32 bytes, room for 8 pairs. With 3 pairs, 12 bytes are filled and 20
     * remain zero.
     */
    private fun toBytes(device: DiscoveredDevice): ByteArray {
        // Buffer size depends on how many target areas the device's map supports
        val targetAreas = getAppConfig().devicesMap[device.getAsDeviceType()].getMapConfig().targetAreas

        // A fresh ByteArray is zero-filled, so slots the list does not reach go out as zeros.
        val buffer = ByteBuffer.wrap(
            ByteArray(targetAreas * AREA_SIZE)
        ).order(ByteOrder.LITTLE_ENDIAN)

        // Each pair takes 4 bytes, so one 16-byte area slot holds four pairs.
        area.forEach {
            buffer.putShort(it.first)
            buffer.putShort(it.second)
        }

        return buffer.array()
    }

    companion object {
        const val CMD: Byte = 0x4B

        val uuid: UUID = CMD.getCmdToUUID()

        val TOPIC: MqttTopicPath = MqttTopicPath(listOf("go_area"))

        /**
         * Bytes per target area. toBytes multiplies it by the device's targetAreas.
         */
        const val AREA_SIZE = 16

        /**
         * Decodes 4-byte pairs until the buffer is exhausted, so zero padding from toBytes comes
         * back as (0, 0) pairs. A 32-byte payload always yields 8 pairs. A trailing remainder
         * shorter than 4 bytes throws BufferUnderflowException.
         */
        fun fromBytes(bytes: ByteArray): CmdMapGoArea {
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val list = mutableListOf<Pair<Short, Short>>()

            while (buffer.hasRemaining()) {
                list.add(Pair(buffer.short, buffer.short))
            }

            return CmdMapGoArea(list)
        }

        // BleCommand
        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdMapGoArea> = BleCommandParser(
            CmdMapGoArea::class.java,
            uuid ?: this.uuid
        ) { b, d -> parseBleSafe(b, d) }

        // UdpCommand
        fun udpParser(b: Byte? = null): UdpCommandParser<CmdMapGoArea> = UdpCommandParser(
            CmdMapGoArea::class.java,
            b ?: CMD
        ) { bytes, d -> parseUdpSafe(bytes, d) }

        // MqttCommand
        fun mqttParser(t: MqttTopicPath? = null): MqttCommandParser<CmdMapGoArea> = MqttCommandParser(
            CmdMapGoArea::class.java,
            t ?: TOPIC
        ) { record, d -> parseMqttSafe(record, d) }

        /**
         * Prints the stack trace of any decoding exception and returns null instead of propagating
         * it. The MQTT and UDP wrappers follow the same pattern after extracting the bytes.
         */
        private fun parseBleSafe(b: ByteArray, d: DiscoveredDevice): CmdMapGoArea? {
            return try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        private fun parseMqttSafe(b: MqttRecord, d: DiscoveredDevice): CmdMapGoArea? {
            return try {
                fromBytes(b.getValueAsBytes())
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        private fun parseUdpSafe(b: ByteArray, d: DiscoveredDevice): CmdMapGoArea? {
            return try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }
}
