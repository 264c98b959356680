/*
 * Holds a data block with its duration. equals and hashCode compare the byte array by content
 * instead of by reference, so instances with equal bytes and duration are equal and hash alike.
 */
package com.gardaria.transport.ble.voice

import androidx.annotation.Keep
import kotlin.time.Duration

@Keep
data class MsbcData (
    @Keep val data : ByteArray,
    @Keep val duration : Duration,
){
    @Keep override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MsbcData

        if (!data.contentEquals(other.data)) return false
        if (duration != other.duration) return false

        return true
    }
    @Keep override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + duration.hashCode()
        return result
    }
}
