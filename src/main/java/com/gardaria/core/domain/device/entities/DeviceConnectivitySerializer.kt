/*
 * Writes a DeviceConnectivity as its wire string and reads it back through fromString.
 */
package com.gardaria.core.domain.device.entities

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DeviceConnectivitySerializer : KSerializer<DeviceConnectivity> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DeviceConnectivity", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: DeviceConnectivity) {
        encoder.encodeString(value.value)
    }

    override fun deserialize(decoder: Decoder): DeviceConnectivity {
        // An unrecognised string makes fromString throw NoSuchElementException, which propagates
        // out of deserialize. Decoding then fails for the whole enclosing value instead of
        // yielding a default.
        return DeviceConnectivity.fromString(decoder.decodeString())
    }
}
