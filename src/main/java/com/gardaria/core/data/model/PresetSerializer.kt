/*
 * Converts Preset to and from JSON objects. Decoding reads a JsonObject, turns it into a
 * String-to-Any map and builds the preset with Preset.fromMap; encoding converts the Preset itself
 * with getToJsonElement rather than going through a map.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

@Serializer(forClass = Preset::class)
class PresetSerializer : KSerializer<Preset> {
    override fun deserialize(decoder: Decoder): Preset {
        val json = decoder.decodeSerializableValue(JsonObject.serializer())
        return Preset.fromMap(json.getToStringAnyMap())
    }

    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Preset) {
        // The result must be a JsonObject or the cast throws.
        encoder.encodeSerializableValue(JsonObject.serializer(), value.getToJsonElement() as JsonObject)
    }
}
