/*
 * Decodes a weight from the first four bytes, read big-endian, keeping the low 18 bits unscaled.
 */
package com.gardaria.transport.ble.welland

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class WellandWeight(val weight: Double) {
    companion object {
        @Keep
        fun fromBytes(bytes: ByteArray): WellandWeight {
            val byteBuffer = ByteBuffer.wrap(bytes.take(4).toByteArray())
                .order(ByteOrder.BIG_ENDIAN)
            // The mask drops the top 14 bits, e.g. 0x00040001 gives 1; fewer than four bytes
            // throws.
            val weight: Double = (0x0003FFFF and byteBuffer.getInt()).toDouble()
            return WellandWeight(weight)
        }
    }
}
