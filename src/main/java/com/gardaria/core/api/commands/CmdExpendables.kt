/*
 * Converts a device's expendable counters between a name-to-value map and the forms sent over UDP,
 * BLE and MQTT. Every conversion looks up the device type's configured expendable list in
 * appConfig and walks ids from 0 to the highest configured id. The position in the JSON array or
 * byte stream is the id, and gaps are filled with 0. The companion decoders rebuild the map from
 * raw bytes or from a JSON number list. The three parser factories wrap those decoders so that any
 * exception is printed and gives a null result.
 */
package com.gardaria.core.api.commands


import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.appConfig
import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.device.params.expendables.ExpendableInfo
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.ext.getUShortInt
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.utils.jsonDecoder
import com.gardaria.transport.core.utils.toJsonElement
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashMap
import java.util.UUID

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * values is keyed by ExpendableInfo.name. On encoding, names that are not in the device's
 * configuration are ignored, and configured names missing from the map go out as their maxValue.
 */
data class CmdExpendables(val values: Map<String, Int>) : UdpCommand, MqttCommand, BleCommand {
    override val payload: Map<String, Int>
        get() = values

    /**
     * Builds a JSON array indexed by id. Example: ids 0 (name a, maxValue 50) and 2 (name b,
     * maxValue 100) with values {a=5} give [5, 0, 100]. Id 1 is not configured, so it is 0, and b
     * is absent, so it uses its maxValue.
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        val config: Device = appConfig.devicesMap.getValue(device.getAsDeviceType())
        val expendables = config.params?.expendables
        val freeze: List<Int> = if (expendables == null || expendables.isEmpty()) {
            listOf()
        } else {
            (0..expendables.maxOf { it.id }).map {
                // If two configured entries share an id, the first one in the list wins.
                val itName = expendables.firstOrNull { e -> e.id == it.toByte() }
                if (itName == null) 0 else values[itName.name] ?: itName.maxValue
            }
        }
        val json = freeze.toJsonElement
        val str = jsonDecoder.encodeToString(json)
        return MqttRecord(topic, str)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = toBytes(device)

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = toBytes(device)

    // One little-endian 16-bit value per expendable id, from 0 up to the highest id
    fun toBytes(device: DiscoveredDevice): ByteArray {
        val config: Device = appConfig.devicesMap.getValue(device.getAsDeviceType())
        val expendables = config.params?.expendables
        if (expendables == null || expendables.isEmpty()) {
            // With no configured expendables the payload is empty, and fromBytes then returns an
            // empty map without checking the length.
            return ByteArray(0)
        }
        val maxByteId = expendables.maxOf { it.id }
        // Two bytes per id. With the example ids 0 and 2 this is 6 bytes: 05 00 00 00 64 00.
        val buffer = ByteBuffer.allocate((maxByteId + 1) * 2)
        for (i in 0..maxByteId) {
            val itName = expendables.firstOrNull { e -> e.id == i.toByte() }
            val value = if (itName == null) 0 else values[itName.name] ?: itName.maxValue
            val item = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN)
            // toShort keeps only the low 16 bits, so values above 65535 wrap around.
            item.putShort(value.toShort())
            buffer.put(item.array())
        }
        return buffer.array()
    }

    companion object {
        const val CMD: Byte = 0x22
        val TOPIC = MqttTopicPath(listOf("expendables"))
        val uuid: UUID = CMD.getCmdToUUID()

        fun fromMqttPayload(record: MqttRecord, discDevice: DiscoveredDevice): CmdExpendables {
            // getValue throws NoSuchElementException for a device type missing from devicesMap.
            // Through mqttParser this becomes a null result.
            val config: Device = appConfig.devicesMap.getValue(discDevice.getAsDeviceType())
            val expendables: List<ExpendableInfo>? = config.params?.expendables
            return if (expendables == null || expendables.isEmpty()) {
                CmdExpendables(mapOf<String, Int>())
            } else {
                val maxByteId = expendables.maxOf { it.id }
                val value = String(record.getValueAsBytes())
                val valueList: List<Double> = try {
                    jsonDecoder.decodeFromString<List<Double>>(value)
                } catch (e: Exception) {
                    listOf(value.toDouble())
                }
                val result = HashMap<String, Int>()
                (0..maxByteId).forEach {
                    val itName = expendables.firstOrNull { e -> e.id == it.toByte() }
                    if (itName != null) {
                        // toInt truncates toward zero. A configured id at or past the end of the
                        // list throws IndexOutOfBoundsException.
                        result[itName.name] = valueList[it].toInt()
                    }
                }
                CmdExpendables(result)
            }
        }

        @OptIn(ExperimentalUnsignedTypes::class)
        fun fromBytes(bytes: ByteArray, discDevice: DiscoveredDevice): CmdExpendables {
            val config: Device = appConfig.devicesMap.getValue(discDevice.getAsDeviceType())
            val expendables: List<ExpendableInfo>? = config.params?.expendables
            return if (expendables == null || expendables.isEmpty()) {
                CmdExpendables(mapOf<String, Int>())
            } else {
                val maxByteId = expendables.maxOf { it.id }
                // The length must match exactly what toBytes produces for the same configuration.
                // Otherwise the exception message carries the payload as hex.
                if (bytes.size != (maxByteId + 1) * 2) {
                    throw IllegalArgumentException(
                        "invalid payload ${bytes.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }}"
                    )
                }
                val result = HashMap<String, Int>()
                val inputStream = ByteBuffer.wrap(bytes)
                (0..maxByteId).forEach {
                    // The value is read before the id lookup, so unconfigured ids still consume
                    // their two bytes and later ids stay aligned.
                    val value = inputStream.getUShortInt()
                    val itName = expendables.firstOrNull { e -> e.id == it.toByte() }
                    if (itName != null) {
                        result[itName.name] = value
                    }
                }
                CmdExpendables(result)
            }
        }

        /**
         * Sets one counter to 0. When encoded, every other configured expendable is absent from
         * the map and is sent as its maxValue.
         */
        fun resetValue(expName: String): CmdExpendables = CmdExpendables(mapOf(expName to 0))

        /**
         * cmd replaces CMD as the UDP command byte. Any exception from fromBytes, such as a length
         * mismatch or missing configuration, is printed and the parser yields null.
         */
        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdExpendables> =
            UdpCommandParser(CmdExpendables::class.java, cmd ?: CMD) { b, d ->
                try {
                    fromBytes(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * path replaces TOPIC. Malformed JSON, bad numbers and too-short lists all end as a
         * printed trace and a null result.
         */
        fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdExpendables> =
            MqttCommandParser(CmdExpendables::class.java, path ?: TOPIC) { b, d ->
                try {
                    fromMqttPayload(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * uuid replaces the one derived from CMD. Decoding uses the same fromBytes rules as UDP.
         */
        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdExpendables> =
            BleCommandParser(CmdExpendables::class.java, uuid ?: this.uuid) { b, d ->
                try {
                    fromBytes(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}
