/*
 * Stores named fields as raw byte arrays in a concurrent map. Numbers are written through a
 * size-bounded encoder, and fields of 1, 2, 4 or 8 bytes read back as little-endian unsigned
 * Doubles. Equality compares arrays by content, copy gives a separate map over the same arrays,
 * and toString prints each value as hex.
 */
package com.gardaria.core.data.model

import com.gardaria.transport.core.utils.unsignedToBytesBySize
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap

class ProgramDataValues : ConcurrentHashMap<String, ByteArray>, Serializable {
    constructor() : super()
    constructor(map: Map<String, ByteArray>) : super() {
        this.putAll(map)
    }

    constructor(values: ProgramDataValues) : super() {
        this.putAll(values)
    }

    override val size: Int get() = super.size
    override fun containsKey(key: String): Boolean = super.containsKey(key)
    override fun containsValue(value: ByteArray): Boolean = super.containsValue(value)
    override fun get(key: String): ByteArray? = super.get(key)
    override val keys: ConcurrentHashMap.KeySetView<String, ByteArray> get() = super.keys
    override val entries: MutableSet<MutableMap.MutableEntry<String, ByteArray>>
        get() = super.entries
    override val values: MutableCollection<ByteArray> get() = super.values

    /**
     * Equal sizes plus every key of this map matching by content in other is enough, because a key
     * missing from other yields null and fails contentEquals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgramDataValues) return false
        if (this.size != other.size) return false
        if (!this.isEmpty()) {
            for ((key, value) in this.entries) {
                if (!value.contentEquals(other[key])) {
                    return false
                }
            }
        }
        return true
    }

    fun putBytes(field: String, bytes: ByteArray) {
        this[field] = bytes
    }

    fun getAsBytes(field: String): ByteArray? {
        return this[field]
    }

    /**
     * Sizes above 8 store a zero-filled array of that length instead of encoding value.
     */
    fun putValue(field: String, size: Int, value: Double) {
        if (size > 8) {
            this[field] = ByteArray(size)
        } else {
            this[field] = value.unsignedToBytesBySize(size)
        }
    }

    fun getAsDouble(field: String): Double? {
        val buffer = this[field]
        if (buffer != null) {
            // Length picks the width, so [0x34, 0x12] reads as 0x1234, which is 4660.0; 8-byte
            // values above 2^53 can lose precision as Double, and any other length gives null.
            return when (buffer.size) {
                Byte.SIZE_BYTES -> ByteBuffer.wrap(buffer)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .get()
                    .toUByte()
                    .toDouble()

                Short.SIZE_BYTES -> ByteBuffer.wrap(buffer)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .getShort()
                    .toUShort()
                    .toDouble()

                Int.SIZE_BYTES -> ByteBuffer.wrap(buffer)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .getInt()
                    .toUInt()
                    .toDouble()

                Long.SIZE_BYTES -> ByteBuffer.wrap(buffer)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .getLong()
                    .toULong()
                    .toDouble()

                else -> null
            }
        }
        return null
    }

    /**
     * The new map holds the same array instances, so changing a byte inside one shows in both
     * maps.
     */
    fun copy(): ProgramDataValues {
        return ProgramDataValues(this)
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun toString(): String {
        // Collects one line per entry, and the list's own toString then adds brackets and commas;
        // key a with bytes 0x0F and 0xFF gives "key='a', value='0fff'".
        val s = buildList {
            this@ProgramDataValues.forEach { (key: String, value: ByteArray) ->
                // two lowercase hex digits per unsigned byte
                val hex = value.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
                add("key='$key', value='$hex'\n")
            }
        }

        return "ProgramDataValues( $s)"
    }
}
