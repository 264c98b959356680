/*
 * Encodes an item type as its constant name and decodes it leniently, so an unrecognised name
 * becomes fill instead of failing the whole decode.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ItemTypeSafeSerializer : KSerializer<DeviceLayoutItem.ItemType> {
    override val descriptor = PrimitiveSerialDescriptor("itemType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: DeviceLayoutItem.ItemType) {
        // Writes the same name that valueOf reads back.
        encoder.encodeString(value.name)
    }

    override fun deserialize(decoder: Decoder): DeviceLayoutItem.ItemType {
        val name = decoder.decodeString()
        return try {
            DeviceLayoutItem.ItemType.valueOf(name)
        } catch (e: Exception) {
            DeviceLayoutItem.ItemType.fill // Default
        }
    }
}
