/*
 * Converts between numbers, bit flags, hex strings, UUIDs and byte arrays. Fixed-width numbers are
 * encoded and decoded little-endian, while UUIDs are packed big-endian as the most significant
 * long, then the least. The bit helpers and the encoders narrow their input by truncation, so
 * values must fit the target width. unsignedToBytesBySize and toUnsignedDouble pair up by field
 * width.
 */
package com.gardaria.transport.core.utils

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlin.math.max

@Keep
fun Double.bytes(): ByteArray {
    // Raw IEEE 754 bits, low byte first; this is the fallback in unsignedToBytesBySize.
    return ByteBuffer.allocate(Double.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).putDouble(this).array()
}

@Keep
fun Int.clearBit(bit: Int): Byte {
    // Masks the bit off, then keeps the low 8 bits, so 0xFF.clearBit(3) gives 0xF7 (-9 as a Byte).
    return (this and (1L shl bit).inv().toInt()).toByte()
}

@Keep
fun Byte.clearBit(bit: Int): Byte {
    return this.toInt().clearBit(bit)
}

@Keep
fun Int.getBit(bit: Int) = when {
    // Gives 0 or 1; the Byte and Short versions sign-extend through toInt, so a negative Byte
    // reads 1 above bit 7.
    this shr bit and 1 == 0 -> 0
    else -> 1
}

@Keep
fun Byte.getBit(bit: Int) = this.toInt().getBit(bit)

val String.hexStringToBytes: ByteArray
    get() {
        // Odd length throws IllegalStateException and a non-hex pair throws NumberFormatException;
        // "0aff" yields [0x0A, 0xFF].
        check(length % 2 == 0) { "Must have an even length" }

        val byteIterator = this.chunkedSequence(2)
            .map { it.toString().toInt(16).toByte() }
            .iterator()

        return ByteArray(length / 2) { byteIterator.next() }
    }

@Keep
fun String.toUuidOrNull():UUID? {
    return when {
        // Short forms are expanded with the Bluetooth base UUID
        this.length <= 8 -> {
            try {
                // Left-pads to eight digits, so "180d" becomes
                // 0000180d-0000-1000-8000-00805f9b34fb; any parse failure returns null.
                val uuidLast12 = CharArray(8 - this.length).apply { fill('0') }
                UUID.fromString("${String(uuidLast12)}$this-0000-1000-8000-00805f9b34fb")
            } catch (e: Exception) {
                null
            }
        }
        else -> {
            try {
                UUID.fromString(this)
            } catch (e: Exception) {
                null
            }
        }
    }
}

@get:Keep
val String.hexStringToUUID:UUID
    get() {
        check(length % 2 == 0) { "Must have an even length" }

        val byteIterator = this.chunkedSequence(2)
            .map { it.toString().toInt(16).toByte() }
            .iterator()

        val data = ByteArray(length / 2) { byteIterator.next() }
        // Input over 16 bytes is cut and shorter input is zero-filled on the right, so "0102"
        // gives 01020000-0000-0000-0000-000000000000.
        val short = minOf(data.size, 16)

        val bytes = ByteArray(16).apply {
            data.copyInto(
                this,
                destinationOffset = 0,
                startIndex = 0,
                endIndex = short
            )
        }
        val byteBuffer = ByteBuffer.wrap( bytes)
        // ByteBuffer.wrap reads big-endian, matching toBytes.
        return UUID(byteBuffer.long, byteBuffer.long)
    }

@get:Keep
val UUID.toBytes:ByteArray get() {
    val byteBuffer = ByteBuffer.wrap(ByteArray(16))
    byteBuffer.putLong(mostSignificantBits)
    byteBuffer.putLong(leastSignificantBits)
    return byteBuffer.array()
}

@get:Keep
val UUID.toHexString:String get() = toBytes.toHexString

@OptIn(ExperimentalUnsignedTypes::class)
val ByteArray.toHexString: String
    get() = asUByteArray().joinToString("") {
        // Each byte is read unsigned and padded to two digits, so [0x0A, -1] gives "0aff".
        it.toString(16)
            .padStart(2, '0')
    }

val Int.toHexString: String
    get() = Integer.toHexString(this).let {
        // Pads to whole bytes, so 0xABC gives "0abc"; negatives give eight two's-complement
        // digits.
        if (it.length % 2 == 0)
            it
        else "0$it"
    }

val ByteArray.toMacString: String
    get() = this.toHexString.chunked(2).joinToString(":")

/**
 * Reads only the first byte; an empty array throws BufferUnderflowException, as do too-short
 * inputs to the getters below.
 */
@get:Keep
val ByteArray.toUByteInt: Int get() = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).get().toUByteInt
@get:Keep
val Byte.toUByteInt: Int get() = this.toInt() and 0xFF


/**
 * [0x34, 0x12] gives 4660 and [-1, -1] gives 65535; extra bytes are ignored.
 */
@get:Keep
val ByteArray.toUShortInt: Int get() = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xFFFF

/**
 * Widened to Long so values up to 4294967295 stay positive.
 */
@get:Keep
val ByteArray.toUIntLong: Long get() = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).int.toUInt().toLong()

/**
 * Values above 2^53 lose precision as a Double.
 */
@get:Keep
val ByteArray.toULongDouble: Double get() = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).long.toULong().toDouble()


@get:Keep
val ByteArray.toUUID: UUID?
    get() {
        // Same truncation and zero-fill as hexStringToUUID.
        val short = minOf(size, 16)

        val bytes = ByteArray(16).apply {
            this@toUUID.copyInto(
                this,
                destinationOffset = 0,
                startIndex = 0,
                endIndex = short
            )
        }
        val byteBuffer = ByteBuffer.wrap(bytes)
        return UUID(byteBuffer.long, byteBuffer.long)
    }

@Keep
fun Int.setBit(bit: Int): Byte {
    // Keeps only the low 8 bits: 0x01.setBit(7) gives 0x81, which is -127 as a Byte.
    return (this or (1L shl (bit)).toInt()).toByte()
}

@Keep
fun Byte.setBit(bit: Int): Byte {
    return this.toInt().setBit(bit)
}

@Keep
fun Short.clearBit(bit: Int): Byte {
    return this.toInt().clearBit(bit)
}

/**
 * Keeps the low 8 bits, so 200 becomes -56; the Double version first truncates toward zero.
 */
@get:Keep
val Int.unsignedByteToByte get():Byte = this.toByte()

@get:Keep
val Short.unsignedByteToByte get():Byte = this.toByte()

@get:Keep
val Long.unsignedByteToByte get():Byte = this.toInt().toByte()

@get:Keep
val Double.unsignedByteToByte get():Byte = this.toInt().toByte()

@Keep
fun Short.getBit(bit: Int) = this.toInt().getBit(bit)

@Keep
fun Short.setBit(bit: Int): Byte {
    return this.toInt().setBit(bit)
}

/**
 * The Long versions keep only the low 32 bits before the bit operation.
 */
@Keep
fun Long.clearBit(bit: Int): Byte {
    return this.toInt().clearBit(bit)
}

@Keep
fun Long.getBit(bit: Int) = this.toInt().getBit(bit)

@Keep
fun Long.setBit(bit: Int): Byte {
    return this.toInt().setBit(bit)
}

/**
 * Writes the low 16 bits little-endian, so 0x1234 gives [0x34, 0x12].
 */
@get:Keep
val Int.unsignedShortToBytes
    get() = ByteBuffer
        .allocate(Short.SIZE_BYTES)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putShort(this.toShort())
        .array()

@get:Keep
val Long.unsignedShortToBytes
    get() = ByteBuffer
        .allocate(Short.SIZE_BYTES)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putShort(this.toInt().toShort())
        .array()

@get:Keep
val Short.unsignedShortToBytes
    get() = ByteBuffer
        .allocate(Short.SIZE_BYTES)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putShort(this)
        .array()

@get:Keep
val Double.unsignedShortToBytes
    get() = ByteBuffer
        .allocate(Short.SIZE_BYTES)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putShort(this.toInt().toShort())
        .array()

@get:Keep
val Int.unsignedIntToBytes
    get() = ByteBuffer
        .allocate(Int.SIZE_BYTES)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putInt(this)
        .array()

/**
 * Double.toUInt clamps negatives to 0 and values above 4294967295 to all ones, and it drops
 * fractions.
 */
@get:Keep
val Double.unsignedIntToBytes
    get() = ByteBuffer
        .allocate(Int.SIZE_BYTES)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putInt(this.toUInt().toInt())
        .array()

/**
 * Signed toLong clamps values above Long.MAX_VALUE to it.
 */
@get:Keep
val Double.unsignedLongToBytes
    get() = ByteBuffer
        .allocate(Long.SIZE_BYTES)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putLong(this.toLong())
        .array()

@get:Keep
val Double.unsignedByteToBytes
    get() = ByteBuffer
        .allocate(Byte.SIZE_BYTES)
        .order(ByteOrder.LITTLE_ENDIAN)
        .put(this.toInt().toByte())
        .array()

@Keep
fun Double.unsignedToBytesBySize(size: Int): ByteArray {
    // Any other size yields the 8 raw IEEE bytes, not an array of that size.
    return when (size) {
        1 -> this.unsignedByteToBytes
        2 -> this.unsignedShortToBytes
        4 -> this.unsignedIntToBytes
        8 -> this.unsignedLongToBytes
        else -> this.bytes()
    }
}

@get:Keep
val ByteArray.toUnsignedDouble: Double?
    get() {
        // Decodes the widths that unsignedToBytesBySize writes, as unsigned values; any other
        // length gives null.
        return when (this.size) {
            8 -> this.toULongDouble
            4 -> this.toUIntLong.toDouble()
            2 -> this.toUShortInt.toDouble()
            1 -> this.toUByteInt.toDouble()
            else -> null
        }
    }

@Keep
infix fun ByteArray.xor(other: ByteArray): ByteArray {
    val size = max(this.size, other.size)

    // The result takes the longer length, with missing bytes read as 0: [0x0F, 0xF0] xor [0xFF]
    // gives [0xF0, 0xF0].
    return ByteArray(size).mapIndexed { index, b ->
        (this.getOrElse(index) { 0x00.toByte() }.toInt() xor other.getOrElse(
            index
        ) { 0x00.toByte() }.toInt()).toByte()
    }.toByteArray()
}
