/*
 * Holds one typed value as a command and converts it to and from little-endian bytes. The payload
 * getter encodes the current value. setPayload decodes incoming bytes and picks the decoding from
 * the value's runtime type, so the constructor's initial value fixes the wire format.
 */
package com.gardaria.transport.core.commands

import android.util.Log

import androidx.annotation.Keep

import com.gardaria.transport.core.utils.toHexString

import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
abstract class GenericCommand<T>(var value: T) : DeviceCommand {
    private var rawPayload: ByteArray = byteArrayOf()

    /**
     * Double is written as its value truncated to a whole Long, so 3.7 becomes 03 00 00 00 00 00
     * 00 00. String becomes its UTF-8 bytes and any other type gives no bytes.
     */
    @get:Keep
    override val payload get() = when (val value = value) {
        is Byte -> byteArrayOf(value)
        is Short -> ByteBuffer
            .allocate(2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .apply { putShort(value) }
            .array()
        is Int -> ByteBuffer
            .allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .apply { putInt(value) }
            .array()
        is Double -> ByteBuffer
            .allocate(8)
            .order(ByteOrder.LITTLE_ENDIAN)
            .apply { putLong(value.toLong()) }
            .array()
        is String -> value.toByteArray()
        else -> byteArrayOf()
    }

    @Keep
    open fun setPayload(bytes: ByteArray) {
        Log.d("GenericCommand", "${this::class.java.simpleName} / ${bytes.toHexString()}")

        // A String value is replaced by the hex text of the bytes rather than decoded text, and
        // any other unsupported type throws.
        @Suppress("UNCHECKED_CAST")
        value = when (value) {
            is Byte -> bytes.takeIf { it.isNotEmpty() }?.first()
            is Short -> when {
                // Input that is too short yields null, and the elvis return below then leaves
                // value and rawPayload unchanged.
                bytes.size < 2 -> null
                else -> ByteBuffer
                    .wrap(bytes)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .short
                    .toInt()
                    .and(0xFFFF)
                    .toShort()
            }
            is Int -> when {
                // Bytes 01 00 00 00 decode to 1, and any trailing extra bytes are ignored.
                bytes.size < 4 -> null
                else -> ByteBuffer
                    .wrap(bytes)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .int
                    .toLong()
                    .and(0xFFFF_FFFF)
                    .toInt()
            }
            is Double -> when {
                bytes.size < 8 -> null
                else -> ByteBuffer
                    .wrap(bytes)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .long
                    .toULong()
                    .toDouble()
            }
            is String -> bytes.toHexString()
            else -> throw IllegalArgumentException()
        } as T ?: return

        // This is reached only after a successful decode.
        rawPayload = bytes
    }
}
