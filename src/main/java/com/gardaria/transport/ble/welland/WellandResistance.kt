/*
 * Decodes a resistance from the first two bytes, read big-endian as an unsigned number without
 * scaling.
 */
package com.gardaria.transport.ble.welland

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class WellandResistance(val resistance: Double) {
    companion object {
        @Keep
        fun fromBytes(bytes: ByteArray): WellandResistance {
            val byteBuffer = ByteBuffer.wrap(bytes.take(2).toByteArray())
                .order(ByteOrder.BIG_ENDIAN)
            // getShort is signed, so the mask restores the unsigned value: FF 10 gives 65296, not
            // -240; fewer than two bytes throws.
            val value: Int = 0x0000FFFF and byteBuffer.getShort().toInt()
            return WellandResistance(value.toDouble())
        }
    }
}
