/*
 * Decodes AMF0 values from a ByteBuffer and offers factories that wrap Kotlin values in the AMF0
 * types, each of which writes itself back out through toBytes. read consumes one type-marker byte
 * and then its payload, so the buffer's position moves past every value it decodes. Objects call
 * read again for each property value until an end-of-object value arrives. A truncated payload or
 * an unhandled marker yields null, and any bytes already consumed stay consumed. Calling
 * order(BIG_ENDIAN) also leaves the caller's buffer in big-endian order for later reads.
 */
package com.gardaria.core.presentation.rtmpview

import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.SortedMap

@ExperimentalStdlibApi
interface AMF0 {
    companion object {
        private val TAG = AMF0::class.java.simpleName

        fun read(data: ByteBuffer): AMF0? {
            val b = data.get()
            if (b == 0x00.toByte()) {
                // A number payload is one eight-byte IEEE-754 double.
                return if (data.limit() - data.position() >= 8) {
                    val v = data.order(ByteOrder.BIG_ENDIAN).double
                    number(v)
                } else {
                    null
                }
            } else if (b == 0x02.toByte()) {
                return if (data.limit() - data.position() >= 2) {
                    // The length is an unsigned 16-bit count, so a prefix of FF FF means 65535
                    // bytes, not -1.
                    val length = data.order(ByteOrder.BIG_ENDIAN).short.toUShort().toInt()
                    if (data.limit() - data.position() >= length) {
                        val bytes = ByteArray(length)
                        data.get(bytes)
                        // The bytes are decoded with the platform default charset.
                        val v = String(bytes)
                        string(v)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else if (b == 0x03.toByte()) {
                // A sorted map keeps keys in sorted order, so re-encoding writes them
                // alphabetically, and a repeated key keeps its last value.
                val map = sortedMapOf<String, AMF0>()
                while (data.limit() - data.position() >= 2) {
                    val keyLength = data.order(ByteOrder.BIG_ENDIAN).short.toUShort().toInt()
                    if (data.limit() - data.position() >= keyLength) {
                        val keyBytes = ByteArray(keyLength)
                        data.get(keyBytes)
                        val key = String(keyBytes)
                        // A failure in any nested value makes the whole object fail.
                        val value = read(data) ?: return null
                        // The key read just before the end marker, normally empty as in 00 00 09,
                        // is discarded.
                        if (value is AMF0EndOfObj) {
                            return AMF0Object(map)
                        } else {
                            map[key] = value
                        }
                    } else {
                        return null
                    }
                }
                // data ended before the end-of-object marker
                return null
            } else if (b == 0x05.toByte()) {
                return AMF0Null()
            } else if (b == 0x09.toByte()) {
                return AMF0EndOfObj()
            } else {
                // Any other marker is logged and yields null, with the position left just after
                // the marker byte.
                Log.e(TAG, "TODO: AMF0 $b")
                return null
            }
        }

        fun number(v: Int): AMF0 {
            // AMF0 stores every number as a double, so an Int is widened.
            return AMF0Number(v.toDouble())
        }

        fun string(v: String): AMF0 {
            return AMF0String(v)
        }

        fun number(v: Double): AMF0 {
            return AMF0Number(v)
        }

        fun boolean(v: Boolean): AMF0 {
            return AMF0Boolean(v)
        }

        fun obj(v: SortedMap<String, AMF0>): AMF0 {
            return AMF0Object(v)
        }
    }

    fun toBytes(): ByteArray
}
