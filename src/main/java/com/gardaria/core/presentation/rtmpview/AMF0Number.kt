/*
 * Encodes a number as nine bytes: marker 0x00 followed by the value as a big-endian eight-byte
 * double.
 */
package com.gardaria.core.presentation.rtmpview

import java.nio.ByteBuffer
import java.nio.ByteOrder

@ExperimentalStdlibApi
data class AMF0Number(val v: Double) : AMF0 {
    override fun toBytes(): ByteArray {
        // marker + v
        return ByteBuffer.allocate(9).order(ByteOrder.BIG_ENDIAN)
            .put(0x00)
            .putDouble(v)
            .array()
    }
}
