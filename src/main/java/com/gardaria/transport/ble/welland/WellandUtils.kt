/*
 * Turns a decimal string into a DeviceToken. The number is parsed, written as hex, padded to an
 * even length, split into bytes and xored with tokenXorBytes before wrapping.
 */
package com.gardaria.transport.ble.welland

import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.utils.xor

abstract class WellandUtils {
    companion object {
        fun deviceTokenFromInput(input: String): DeviceToken {
            val radix = 10

            // Throws NumberFormatException for non-decimal input; a negative number becomes eight
            // hex digits in two's complement.
            var bytes = input.toInt(radix)
            val byteStr = Integer.toHexString(bytes)

            // Pad with leading 0 if needed
            val paddedByteStr = if (byteStr.length % 2 != 0) {
                "0$byteStr"
            } else {
                byteStr
            }
            check(paddedByteStr.length % 2 == 0) { "Must have an even length" }
            val dataBytes = paddedByteStr.chunkedSequence(2)
                .map { it.toInt(16).toByte() }
                .toList()
                .toByteArray()

            val decryptedBytes = dataBytes.xor(tokenXorBytes)
            return DeviceToken(decryptedBytes)
        }

        /**
         * Two bytes parsed from hex pairs, used as the xor operand.
         */
        val tokenXorBytes = "A0A0".chunkedSequence(2)
            .map { it.toInt(16).toByte() }
            .toList()
            .toByteArray()

    }
}
