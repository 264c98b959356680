/*
 * Converts a map from string keys to MapSavedObjects into one JSON object and back, with each key
 * becoming a property whose value goes through the generated MapSavedObjects serializer. Only JSON
 * encoders and decoders are handled: with any other format, deserialize returns an empty map and
 * serialize writes nothing.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

@Suppress("unused")
object MapSavedObjectsSerializer : KSerializer<Map<String, MapSavedObjects>> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("CustomMap") {
        element("entries", MapSavedObjects.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): Map<String, MapSavedObjects> {
        val input = decoder as? JsonDecoder
        // Each value is decoded with the default Json instance rather than the caller's
        // configuration, so options set on the caller's Json are not applied to the nested
        // objects.
        val ret = input?.decodeJsonElement()?.jsonObject?.mapValues {
            Json.decodeFromJsonElement(MapSavedObjects.serializer(), it.value)
        }
        // A null result arises only when the decoder is not a JsonDecoder.
        if (ret != null)
            return ret

        return emptyMap()
    }

    override fun serialize(encoder: Encoder, value: Map<String, MapSavedObjects>) {
        val output = encoder as? JsonEncoder

        output?.encodeJsonElement(
            buildJsonObject {
                // Map keys become property names, so a map with key "a" is written as {"a":
                // {...}}.
                for (roomInfo in value) {
                    put(
                        roomInfo.key,
                        Json.encodeToJsonElement(MapSavedObjects.serializer(), roomInfo.value)
                    )
                }
            })
    }
}
