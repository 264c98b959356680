/*
 * Wraps one BLE scan result (the Android device, its RSSI and the raw advertising bytes) and
 * derives readable fields from those bytes on every access, without caching. Each advertising
 * parser walks the same record layout: a length byte that counts the type byte plus the payload,
 * then the type byte, then length - 1 payload bytes. The walk stops at a zero or negative length,
 * or at a record that would overrun the array. Only manufacturerData accepts a null advData;
 * flags, name, services and toString dereference it with !!.
 */
package com.gardaria.transport.ble.discovery

import android.bluetooth.BluetoothDevice
import androidx.annotation.Keep
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ShortBuffer
import java.nio.charset.Charset
import java.util.UUID

@Keep
data class BleDeviceEntry(
    val device: BluetoothDevice,
    val rssi: Int,
    private val advData: ByteArray?,
) {

    /**
     * Returns the payload of the first type 0x01 record as an unsigned big-endian number, so the
     * record 02 01 06 gives 6. Returns 0 when the scan stops without finding one.
     */
    @get:Keep
    val flags: Int
        get() {
            var i = 0
            while (i < advData!!.size) {
                // The length byte is signed, so values of 0x80 and above turn negative and end the
                // scan just as zero does.
                val length = advData[i++].toInt()
                if (length <= 0) break
                if (i + length > advData.size) break
                val type = advData[i++].toInt()
                if (type == 0x01) return BigInteger(1, advData.copyOfRange(i, i + length - 1)).toInt()
                // Skips the payload; the type byte was already consumed, hence length - 1.
                i += length - 1
            }

            return 0
        }

    @get:Keep
    val mac: ByteArray
        get() {
            // Removes the separators and turns each pair of hex digits into a byte, so
            // AA:BB:CC:DD:EE:FF gives six bytes, the first being 0xAA stored as -86.
            val rawMac = device.address.replace(":", "")

            if (rawMac.length % 2 != 0) {
                error("Must have an even length")
            }

            return rawMac.chunkedSequence(2).map {
                it.toInt(16).toByte()
            }.iterator().let { byteIterator ->
                ByteArray(rawMac.length / 2) { byteIterator.next() }
            }
        }

    /**
     * Collects every type 0xFF payload in advertising order, and returns an empty list when
     * advData is null.
     */
    @get:Keep
    val manufacturerData: List<ByteArray>
        get() {
            val ret = mutableListOf<ByteArray>()

            if (advData != null) {
                var i = 0

                while (i < advData.size) {
                    val length = advData[i++].toInt()
                    if (length <= 0) break
                    if (i + length > advData.size) break
                    val type = advData[i++].toInt()

                    // 0xff as a signed byte
                    if (type == -1) {
                        ret.add(advData.copyOfRange(i, i + length - 1))
                    }

                    i += length - 1
                }
            }

            return ret
        }

    /**
     * Decodes the payload of the first type 0x09 record with the platform default charset, or
     * returns an empty string when there is none.
     */
    @get:Keep
    val name: String
        get() {
            var i = 0
            while (i < advData!!.size) {
                val length = advData[i++].toInt()
                if (length <= 0) break
                if (i + length > advData.size) break
                val type = advData[i++].toInt()
                if (type == 0x09) return String(
                    advData.copyOfRange(i, i + length - 1),
                    Charset.defaultCharset(),
                )
                i += length - 1
            }

            return ""
        }

    /**
     * Gathers UUIDs from 16-bit (0x02, 0x03) and 128-bit (0x06, 0x07) service records into a set,
     * so repeated UUIDs collapse into one.
     */
    @get:Keep
    val services: Set<UUID>
        get() {
            val uuidList = hashSetOf<UUID>()

            var i = 0
            while (i < advData!!.size) {
                val length = advData[i++].toInt()
                if (length <= 0) break
                if (i + length > advData.size) break
                val type = advData[i++].toInt()
                if (type == 0x06 || type == 0x07) {
                    // 128-Bit Service List
                    var uuids = advData.copyOfRange(i, i + length - 1).reversed()
                    while (uuids.size < 16) uuids += 0

                    val bb = ByteBuffer.wrap(uuids.toByteArray())
                    uuidList.add(UUID(bb.long, bb.long)) // UUID as a value
                }
                if (type == 0x02 || type == 0x03) {
                    // 16-bit Service List
                    val uuids = advData.copyOfRange(i, i + length - 1)
                        .reversed()
                        .toByteArray()
                    val shortBuf = ShortBuffer
                        .allocate(uuids.size / 2)
                        .put(ByteBuffer.wrap(uuids).asShortBuffer())
                    // Each 16-bit value fills bytes 2-3 of the base UUID, so 0x180F becomes
                    // 0000180f-0000-1000-8000-00805f9b34fb.
                    shortBuf.array().forEach { shortUUID ->
                        // Expand to the Bluetooth base UUID
                        val bb = ByteBuffer.wrap(
                            ByteBuffer
                                .allocate(16)
                                .putShort(0)
                                .putShort(shortUUID)
                                .putShort(0)
                                .putShort(0x1000)
                                .putShort(0x8000u.toShort())
                                .putShort(0x80)
                                .putInt(0x5f9b34fb)
                                .array(),
                        )
                        uuidList.add(UUID(bb.long, bb.long))
                    }
                }

                i += length - 1
            }
            return uuidList
        }

    /**
     * Compares advData by content, because the generated data class equality would compare the
     * arrays by reference; two null arrays count as equal.
     */
    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BleDeviceEntry) return false
        if (device != other.device) return false
        if (rssi != other.rssi) return false
        if (advData != null) {
            if (other.advData == null) return false
            if (!advData.contentEquals(other.advData)) return false
        } else if (other.advData != null) {
            return false
        }
        return true
    }

    @Keep
    override fun hashCode(): Int {
        // Hashes advData by content to match equals, so equal entries share a hash code.
        var result = device.hashCode()
        result = 31 * result + rssi
        result = 31 * result + (advData?.contentHashCode() ?: 0)
        return result
    }

    @Keep
    @OptIn(ExperimentalUnsignedTypes::class)
    override fun toString() = buildString {
        append("MAC = ")
        append(
            mac.asUByteArray().joinToString(
                separator = "",
                transform = { it.toString(16).padStart(2, '0') },
            ),
        )
        append("; RSSI = ")
        append(rssi)

        var i = 0
        while (i < advData!!.size) {
            val length = advData[i++].toInt()
            if (length <= 0) break
            if (advData.size <= i + length) break

            val type = advData[i++].toInt()
            val encoded = advData.copyOfRange(i, i + length - 1)
            i += length - 1
            append("; ")
            // Labels the known types. Any other type prints as its decimal number with the payload
            // in hex, and -1 here is type 0xFF.
            when (type) {
                0x09 -> {
                    append("Adv.name = ")
                    append(ByteBuffer.wrap(encoded).asCharBuffer().toString())
                }

                0x01 -> {
                    append("Adv.flags = ")
                    append(BigInteger(1, encoded).toInt())
                }

                0x06 -> {
                    append("Adv.svc_uuid = ")
                    append(
                        encoded.asUByteArray().joinToString(
                            separator = "",
                            transform = { it.toString(16).padStart(2, '0') },
                        ),
                    )
                }

                -1 -> {
                    append("Adv.manufacturer_data = ")
                    append(
                        encoded.asUByteArray().joinToString(
                            separator = "",
                            transform = { it.toString(16).padStart(2, '0') },
                        ),
                    )
                }

                else -> {
                    append("Adv.")
                    append(type)
                    append(" = ")
                    append(
                        encoded.asUByteArray().joinToString(
                            separator = "",
                            transform = { it.toString(16).padStart(2, '0') },
                        ),
                    )
                }
            }
        }
    }
}
