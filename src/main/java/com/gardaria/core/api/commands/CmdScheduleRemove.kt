/*
 * Describes the deletion of one schedule slot, identified by its index, and encodes it for UDP,
 * BLE and MQTT. UDP and BLE carry only the index, as a two-byte little-endian short. MQTT appends
 * the index as the last topic segment and sends an empty body. The companion's UDP and BLE parsers
 * decode through fromBytes and turn any failure into null, while the MQTT parser returns null for
 * every record.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.ScheduleItem
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getAsMqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

data class CmdScheduleRemove(
    val scheduleId: Int
) : UdpCommand, MqttCommand, BleCommand  {

    constructor(scheduleItem: ScheduleItem) : this(scheduleItem.index)

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        // The index is cut to 16 bits and written low byte first: 300 (0x012C) becomes 2C 01, and
        // 65536 would become 00 00.
        return ByteBuffer.allocate(2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(scheduleId.toShort())
            .array()
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // With the default topic [sched] and index 5 the record goes to [sched, 5]; the empty body
        // alone marks the removal.
        val subTopic = topic.value
            .toMutableList()
            .apply {
                add(scheduleId.toString())
            }
            .getAsMqttTopicPath()
        return MqttRecord(subTopic, byteArrayOf())
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return ByteBuffer.allocate(2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(scheduleId.toShort())
            .array()
    }

    override val payload: ScheduleItem get() {
        // Only the index and the deleted flag are set; every other field keeps ScheduleItem's
        // default.
        return ScheduleItem(index = scheduleId, deleted = true)
    }

    companion object {
        const val CMD: Byte = 0x41

        val uuid = CMD.getCmdToUUID()
        val TOPIC = MqttTopicPath(listOf("sched"))

        fun udpParser(
            value: Byte? = null,
        ) = UdpCommandParser(CmdScheduleRemove::class.java, value ?: CMD) { data, _ ->
            try {
                CmdScheduleRemove.fromBytes(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        // Removal is not parsed from MQTT records
        fun mqttParser(
            value: MqttTopicPath? = null,
        ) = MqttCommandParser(CmdScheduleRemove::class.java, value ?: TOPIC) { _, _ ->
            null
        }

        fun bleParser(
            serviceUUID: UUID? = null,
        ) = BleCommandParser(CmdScheduleRemove::class.java, serviceUUID ?: uuid) { data, _ ->
            try {
                CmdScheduleRemove.fromBytes(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @OptIn(ExperimentalUnsignedTypes::class)
        @Throws(IllegalArgumentException::class)
        fun fromBytes(bytes: ByteArray): CmdScheduleRemove {
            // Any length other than exactly two bytes throws, and the message shows the payload as
            // hex.
            require(bytes.size == 2) {
                "invalid payload (${bytes.asUByteArray().joinToString("") { byte -> byte.toString(16).padStart(2, '0') }})"
            }
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            // Read as unsigned so bytes FF FF yield 65535 rather than -1, matching the 16-bit
            // write above.
            val scheduleId = buffer.short.toInt().and(0xFFFF) // Убираем отрицательное значение

            return CmdScheduleRemove(scheduleId)
        }
    }
}
