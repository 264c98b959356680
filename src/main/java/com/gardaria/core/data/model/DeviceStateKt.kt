/*
 * Converts mode byte arrays to and from the hex-suffixed keys that hold program data in
 * DeviceState, and pdStateKeyPattern recognizes those keys.
 */
@file:JvmName("DeviceStateKt")

package com.gardaria.core.data.model

val pdStateKeyPattern: Regex by lazy { Regex("^ProgramData/[0123456789ABCDEFabcdef]{2,}+\$") }

fun getModeByProgramDataKey(key: String): ByteArray? {
    // Needs exactly two "/" parts. An odd-length or non-hex suffix returns null, and
    // "ProgramData/0a1B" gives the bytes 0x0A and 0x1B.
    return key.split("/").takeIf { it.size == 2 }?.last()?.let { hex ->
        try {
            check(hex.length % 2 == 0) { "Must have an even length" }
            hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        } catch (e: Exception) {
            null
        }
    }
}

fun getProgramDataStateKey(mode: ByteArray): String {
    // Masks each byte to 0..255 as two lowercase hex digits, so -1 becomes "ff" and 5 becomes
    // "05".
    val modeKey = mode.joinToString("") { (it.toInt().and(0xFF).toString(16).padStart(2, '0')) }
    return "ProgramData/$modeKey"
}

fun getUserProgramDataStateKey(mode: ByteArray, id: Int): String {
    val modeKey = mode.joinToString("") { (it.toInt().and(0xFF).toString(16).padStart(2, '0')) }
    return "UserProgramData/$modeKey/$id"
}
