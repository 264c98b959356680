/*
 * Encodes a boolean as two bytes: marker 0x01, then 0x01 or 0x00.
 */
package com.gardaria.core.presentation.rtmpview

@ExperimentalStdlibApi
data class AMF0Boolean(val v: Boolean) : AMF0 {
    override fun toBytes(): ByteArray {
        // marker + v
        return listOf<Byte>(0x01, if (v) 0x01.toByte() else 0x00.toByte())
            .toByteArray()
    }
}
