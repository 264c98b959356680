/*
 * Zone kinds with their wire byte; fromByte and fromString map 0 to 2 or the exact lowercase names
 * back to a value and return null otherwise.
 */
package com.gardaria.core.data.model

enum class ForbiddenZoneType(val byte: Byte) {
    Both(0), Wet(1), Normal(2);

    companion object {
        fun fromByte(byteValue: Byte) = when (byteValue) {
            0.toByte() -> Both
            1.toByte() -> Wet
            2.toByte() -> Normal
            else -> null
        }

        fun fromString(str: String) = when (str) {
            "both" -> Both
            "wet" -> Wet
            "normal" -> Normal
            else -> null
        }
    }
}
