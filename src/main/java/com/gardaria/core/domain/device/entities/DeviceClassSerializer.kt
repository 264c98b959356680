/*
 * Writes a DeviceClass as its wire string and reads it back through safeValueOf. An unknown
 * incoming string therefore decodes to Other rather than failing, and writing it out again
 * produces "other", not the original text.
 */
package com.gardaria.core.domain.device.entities

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DeviceClassSerializer : KSerializer<DeviceClass> {
    /**
     * A primitive STRING descriptor makes formats treat the class as a bare string scalar, not an
     * object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DeviceClass", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: DeviceClass) {
        encoder.encodeString(value.value)
    }

    override fun deserialize(decoder: Decoder): DeviceClass {
        return DeviceClass.safeValueOf(decoder.decodeString())
    }
}
