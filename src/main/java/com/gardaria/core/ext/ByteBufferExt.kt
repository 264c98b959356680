/*
 * Reads unsigned little-endian values from a ByteBuffer, each advancing its position, and copies a
 * byte array into a new direct buffer.
 */
package com.gardaria.core.ext

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ByteBuffer.getUByteInt(): Int {
    val byteArray = ByteArray(1)
    this[byteArray]
    return ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).get().toInt().and(0xff)
}

fun ByteBuffer.getUByteShort(): Short {
    return getUByteInt().toShort()
}

fun ByteBuffer.getUShortInt(): Int {
    val byteArray = ByteArray(2)
    this[byteArray]
    // Bytes 0x01 then 0x02 read as 0x0201, which is 513; the mask keeps values above 32767
    // positive.
    return ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).short.toInt().and(0xffff)
}

fun ByteArray.toByteBuffer(): ByteBuffer {
    return ByteBuffer.allocateDirect(this.size).apply {
        put(this@toByteBuffer)
        // Rewinding returns the position to zero after the put, so reads start at the first byte.
        rewind()
    }
}
