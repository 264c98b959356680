/*
 * Holds audio output settings, which default to 16000 Hz, 16-bit PCM and mono, and fills them from
 * raw header bytes. parseBytes reads three little-endian fields at fixed offsets and returns null
 * on any failure.
 */
package com.gardaria.core.data.model

import android.media.AudioFormat
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class HeaderInfo(
    val sampleRate: Int = 16000,
    val encoding: Int = AudioFormat.ENCODING_PCM_16BIT,
    val channelMask: Int = AudioFormat.CHANNEL_OUT_MONO
) {
    override fun toString(): String {
        return "HeaderInfo(sampleRate=$sampleRate, encoding=$encoding, channelMask=$channelMask)"
    }

    companion object {
        fun parseBytes(arr: ByteArray): HeaderInfo? {
            return try {
                // Little-endian header fields at fixed byte offsets
                val audioFormat = ByteBuffer.wrap(arr.sliceArray(22..23))
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .short
                // The sample rate is passed through unchecked.
                val sampleRate = ByteBuffer.wrap(arr.sliceArray(24..27))
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .int
                val bitsPerSample = ByteBuffer.wrap(arr.sliceArray(34..35))
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .short

                // The short at offset 22 is treated as a channel count: 2 gives stereo, and 1 or
                // any other value gives mono.
                val channelMask = when (audioFormat) {
                    0x0001.toShort() -> AudioFormat.CHANNEL_OUT_MONO
                    0x0002.toShort() -> AudioFormat.CHANNEL_OUT_STEREO
                    else -> AudioFormat.CHANNEL_OUT_MONO
                }

                // Only a value of 8 selects 8-bit PCM; any other width, such as 24, falls back to
                // 16-bit.
                val encoding =
                    if (bitsPerSample == 8.toShort()) AudioFormat.ENCODING_PCM_8BIT
                    else AudioFormat.ENCODING_PCM_16BIT

                HeaderInfo(
                    sampleRate = sampleRate,
                    encoding = encoding,
                    channelMask = channelMask
                )
            } catch (e: Exception) {
                // An array shorter than 36 bytes makes sliceArray throw, so it ends here as null.
                e.printStackTrace()
                null
            }
        }
    }
}
