/*
 * Encodes a string as marker 0x02, then a big-endian two-byte count of its default-charset bytes,
 * then those bytes.
 */
package com.gardaria.core.presentation.rtmpview

import java.nio.ByteBuffer
import java.nio.ByteOrder

@ExperimentalStdlibApi
data class AMF0String(val v: String) : AMF0 {
    override fun toBytes(): ByteArray {
        // marker + size + v
        val data = v.toByteArray()
        return ByteBuffer.allocate(3 + data.size).order(ByteOrder.BIG_ENDIAN)
            .put(0x02)
            .putShort(data.size.toShort())
            .put(data)
            .array()
    }
}
