/*
 * Encodes an object as marker 0x03, then each entry as a big-endian two-byte key length, the key
 * bytes and the value's own full encoding.
 */
package com.gardaria.core.presentation.rtmpview

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.SortedMap

@ExperimentalStdlibApi
data class AMF0Object(val v: SortedMap<String, AMF0>) : AMF0 {
    override fun toBytes(): ByteArray {
        val data = mutableListOf<Byte>()
        // marker
        data.add(0x03.toByte())
        // data
        for (entry in v.entries) {
            // The length prefix counts encoded bytes, not characters.
            val key = entry.key.toByteArray()
            val value = entry.value.toBytes()
            val entryData = ByteBuffer.allocate(key.size + 2 + value.size)
                .order(ByteOrder.BIG_ENDIAN)
                .putShort(key.size.toShort())
                .put(key)
                .put(value)
                .array()
                .asIterable()
            data.addAll(entryData)
        }
        // marker
        data.addAll(arrayOf<Byte>(0x00, 0x00, 0x09).asIterable())
        return data.toByteArray()
    }
}
