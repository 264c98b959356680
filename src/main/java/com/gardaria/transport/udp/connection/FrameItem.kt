/*
 * Pairs a frame head and payload with an encryption flag and retry bookkeeping. The array method
 * produces the wire bytes, and the overrides give content equality on the payload and a hex dump.
 */
package com.gardaria.transport.udp.connection

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

@Keep
internal class FrameItem(var head: FrameHead, var payload: ByteArray, var withEncrypt: Boolean) {
    var lasttry = 0L
    var tries = 0

    @Keep
    fun array(flags: Int): ByteArray {
        // The head's length is written as stored, not taken from payload.size.
        val head = head.array(flags)
        return ByteBuffer.allocate(head.size + payload.size)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put(head)
            .put(payload)
            .array()
    }

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FrameItem) return false
        if (head != other.head) return false
        // Kotlin arrays compare by identity, so the payload is compared by content here.
        if (!Arrays.equals(payload, other.payload)) return false
        if (withEncrypt != other.withEncrypt) return false
        // Retry state is part of equality, so changing tries or lasttry also changes equals and
        // hashCode; do not mutate an item while it is a hash set element or map key.
        if (lasttry != other.lasttry) return false
        return tries == other.tries
    }

    @Keep
    override fun hashCode(): Int {
        var result = head.hashCode()
        result = 31 * result + Arrays.hashCode(payload)
        result = 31 * result + withEncrypt.hashCode()
        result = 31 * result + lasttry.hashCode()
        result = 31 * result + tries
        return result
    }

    @Keep
    override fun toString(): String {
        val hex = payload.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
        return "FrameItem(head=$head, payload=$hex, withEncrypt=$withEncrypt, lasttry=$lasttry, tries=$tries)"
    }
}
