/*
 * Maps forbidden zone kinds to one-byte codes 0x00 to 0x02 and back. Both lookups return null for
 * unknown input, and fromString matches only the exact lowercase names, so "Wet" gives null.
 */
package com.mivalia.mapservices.utils

import androidx.annotation.Keep

@Keep
enum class ForbiddenZoneType(val byte: Byte) {
    Both(0x00),
    Wet(0x01),
    Normal(0x02);

    companion object {
        @Keep
        fun fromByte(value: Byte): ForbiddenZoneType? {
            return when (value) {
                0x00.toByte() -> Both
                0x01.toByte() -> Wet
                0x02.toByte() -> Normal
                else -> null
            }
        }
        
        @Keep
        fun fromString(str: String): ForbiddenZoneType? {
            return when (str) {
                "both" -> Both
                "wet" -> Wet
                "normal" -> Normal
                else -> null
            }
        }
    }
}
