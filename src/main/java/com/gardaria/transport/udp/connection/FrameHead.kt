/*
 * Holds a frame head; array writes it as four bytes using flags supplied by the caller.
 */
package com.gardaria.transport.udp.connection

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
internal data class FrameHead
constructor(val type: FrameType, val length: Short, var seq: Byte) {
    // The type byte is the enum ordinal and the length is written low byte first, so 300 becomes
    // 2C 01; seq is not written.
    @Keep
    fun array(flags: Int): ByteArray {
        // byte flags
        // byte frameType
        // ushort size
        return ByteBuffer.allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put(flags.toByte())
            .put(type.ordinal.toByte())
            .put(length.toUByte().toByte())
            .put((length.toUInt() shr 8).toUByte().toByte())
            .array()
    }
}
