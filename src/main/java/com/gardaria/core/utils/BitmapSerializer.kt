/*
 * Stores a Bitmap as one string: serialize compresses it to PNG and Base64-encodes the bytes, and
 * deserialize reverses both steps; the STRING descriptor lets formats treat the field as a plain
 * string.
 */
package com.gardaria.core.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalEncodingApi::class)
object BitmapSerializer : KSerializer<Bitmap> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Bitmap", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Bitmap) {
        val byteArray: ByteArray = ByteArrayOutputStream().use { byteArrayOutputStream ->
            value.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            byteArrayOutputStream.toByteArray()
        }
        encoder.encodeString(Base64.encode(byteArray))
    }

    override fun deserialize(decoder: Decoder): Bitmap {
        // Malformed Base64 makes decode throw IllegalArgumentException.
        val byteArray = Base64.decode(decoder.decodeString())
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }
}
