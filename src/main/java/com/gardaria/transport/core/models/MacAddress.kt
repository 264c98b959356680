/*
 * Holds a six-byte hardware address built from raw bytes, hex text, colon-separated text or random
 * bytes, and renders it as lowercase hex or uppercase colon form. Each factory goes through the
 * constructor, whose init check rejects any size but six.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep
import com.gardaria.transport.core.utils.toHexString
import kotlinx.serialization.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.random.Random

@Serializable
@Keep
data class MacAddress(
    private val mac: ByteArray
) : java.io.Serializable {
    companion object {
        const val MacLength = 6

        /**
         * All six bytes are 0xff, and isValid treats an address equal to this one as invalid.
         */
        val empty = MacAddress(ByteArray(MacLength) { 0xff.toByte() })

        @Keep
        fun fromBytes(address: ByteArray): MacAddress {
            return MacAddress(address)
        }

        @Keep
        fun fromHex(address: String): MacAddress {
            // Odd lengths fail here, while an even length of the wrong size passes and then fails
            // in init instead.
            check(address.length % 2 == 0) { "Must have an even length" }
            return MacAddress(address.chunked(2).map { it.toInt(16).toByte() }.toByteArray())
        }

        @Keep
        fun fromMac(address: String): MacAddress {
            // For example, "A1:B2:C3:D4:E5:F6" becomes "a1b2c3d4e5f6" before parsing.
            return fromHex(address.replace(":", "").lowercase())
        }

        @Keep
        fun random(): MacAddress {
            return MacAddress(ByteArray(MacLength).also { Random.nextBytes(it) })
        }
    }

    init {
        check(mac.size == MacLength) {
            "MAC size should be $MacLength | ${mac.toHexString()}"
        }
    }

    /**
     * Byte order does not affect a bulk byte put, so this copies mac in its original order.
     */
    val asByteArray: ByteArray = ByteBuffer.allocate(MacLength).order(ByteOrder.LITTLE_ENDIAN).put(mac).array()

    @get:Keep
    val asHex: String get() = asByteArray.toHexString().lowercase()

    @get:Keep
    val asMac: String
        get() = asByteArray
            .toHexString().chunked(2).joinToString(separator = ":").uppercase()

    @Keep
    override fun toString(): String = asHex

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MacAddress) return false

        if (!mac.contentEquals(other.mac)) return false
        return true
    }

    @Keep
    override fun hashCode(): Int {
        return mac.contentHashCode()
    }

}
