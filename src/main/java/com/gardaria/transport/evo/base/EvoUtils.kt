package com.gardaria.transport.evo.base

import androidx.annotation.Keep

/**
 * Framing of Evo commands, the inverse of what EvoConnection reads: a length byte and an 8-byte
 * header (9 bytes), the command bytes, then the XOR of all preceding bytes.
 */
@Keep
object EvoUtils {
    private const val HEADER_SIZE = 9

    @Keep
    fun getCommandPayload(data: ByteArray): ByteArray {
        val frame = ByteArray(HEADER_SIZE + data.size + 1)
        frame[0] = frame.size.toByte()
        System.arraycopy(data, 0, frame, HEADER_SIZE, data.size)
        var checksum = 0
        for (i in 0 until frame.size - 1) {
            checksum = checksum xor frame[i].toInt()
        }
        frame[frame.size - 1] = checksum.toByte()
        return frame
    }
}
