/*
 * Converts numeric device values to and from the two wire forms used here. MQTT records carry the
 * value as text. Binary payloads carry it as a little-endian integer of 1, 2, 4 or 8 bytes. The
 * object holds no state.
 */
package com.gardaria.core.api

import com.gardaria.core.data.model.Limit
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueToString

import java.nio.ByteBuffer
import java.nio.ByteOrder.LITTLE_ENDIAN

@Suppress("MagicNumber")
object GenericCommandUtils {

    fun valueToMqttRecord(
        value: Double,
        topic: MqttTopicPath,
        limit: Limit?,
        mustBeOn: Boolean
    ): MqttRecord {
        // When the limit marks a toggle and mustBeOn is set, only exactly 1 becomes "true"; 0.0,
        // 2.0 or 0.5 all become "false".
        val data =
            if (limit?.isToggle() == true && mustBeOn) {
                (value.toInt() == 1).toString().toByteArray()
            } else {
                // For example, 3.0 is sent as "3" and 2.5 as "2.5".
                if (value % 1 == 0.0) {
                    value.toInt().toString().toByteArray() //whole numbers without a trailing .0
                } else {
                    value.toString().toByteArray()
                }
            }
        return MqttRecord(topic, data)
    }

    /**
     * Writes the value little-endian into a new array of exactly size bytes. For example, 258.0
     * with size 2 gives bytes 0x02, 0x01. A negative value keeps its low bits for sizes 1 and 2,
     * but for size 4 it passes through toUInt, which gives 0.
     */
    fun valueToBytes(value: Double, size: Int): ByteArray =
        when (size) {
            1 -> {
                val dest = ByteBuffer.allocate(size)
                val src = ByteBuffer.allocate(1).order(LITTLE_ENDIAN)
                src.put(value.toInt().toByte())
                dest.put(src.array()).array()
            }
            2 -> {
                val dest = ByteBuffer.allocate(size)
                val src = ByteBuffer.allocate(2).order(LITTLE_ENDIAN)
                src.putShort(value.toInt().toShort())
                dest.put(src.array()).array()
            }
            4 -> {
                val dest = ByteBuffer.allocate(size)
                val src = ByteBuffer.allocate(4).order(LITTLE_ENDIAN)
                src.putInt(value.toUInt().toInt())
                dest.put(src.array()).array()
            }
            8 -> {
                val dest = ByteBuffer.allocate(size)
                val src = ByteBuffer.allocate(8).order(LITTLE_ENDIAN)
                src.putLong(value.toLong())
                dest.put(src.array()).array()
            }
            else -> {
                // Any size other than 1, 2, 4 or 8 throws IllegalArgumentException.
                throw IllegalArgumentException()
            }
        }

    /**
     * Numeric text is parsed directly. The text "true" gives 1.0. Any other text, including
     * "false", and a null value give 0.0.
     */
    fun valueFromRecord(record: MqttRecord): Double {
        val value = record.getValueToString()
        return value?.toDoubleOrNull() ?: when (value) {
            "true" -> 1.0
            else -> 0.0
        }
    }

    /**
     * Reads the first size bytes as an unsigned little-endian integer, so a single byte 0xFF gives
     * 255.0, not -1.0. A null or unsupported size returns null. An array shorter than size throws
     * BufferUnderflowException.
     */
    fun valueFromBytes(bytes: ByteArray, size: Int?): Double? =
        when (size) {
            1 -> {
                ByteBuffer.wrap(bytes).order(LITTLE_ENDIAN).get().toUByte().toDouble()
            }
            2 -> {
                ByteBuffer.wrap(bytes).order(LITTLE_ENDIAN).short.toUShort().toDouble()
            }
            4 -> {
                ByteBuffer.wrap(bytes).order(LITTLE_ENDIAN).int.toUInt().toDouble()
            }
            8 -> {
                ByteBuffer.wrap(bytes).order(LITTLE_ENDIAN).long.toULong().toDouble()
            }
            else -> null
        }
}
