/*
 * Converts NetworkImageSource to and from JSON only. Both directions cast to JsonDecoder or
 * JsonEncoder, so any other format fails with a ClassCastException. Reading accepts either a bare
 * string or an object, but writing always emits the object form. A string that is read and written
 * again therefore comes back as an object.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * JSON form: {"id", "original", "vector", "resolutions": {"<width px>": url}}. A plain string is
 * read as an image with only its original URL; resolution keys that are not numbers are skipped.
 */
class NetworkImageSourceSerializer : KSerializer<NetworkImageSource> {
    /**
     * The descriptor is borrowed from JsonObject's serializer to match the object form that
     * serialize writes.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): NetworkImageSource {
        val element = (decoder as JsonDecoder).decodeJsonElement()
        if (element is JsonPrimitive) {
            // The same string content fills both id and original, the resolution map is empty and
            // vector keeps its default.
            return NetworkImageSource(element.content, element.content, resolutions = emptyMap())
        }
        // jsonObject throws when the element is an array, so only a string or an object is
        // accepted.
        val obj = element.jsonObject
        // A missing original becomes an empty string, and the id falls back to that value below.
        val original = obj["original"]?.jsonPrimitive?.content ?: ""
        // A vector value that is not a boolean reads as false. Resolutions that are not an object
        // give an empty map. For example, {"320": "a", "big": "b"} yields only 320 to "a".
        return NetworkImageSource(
            id = obj["id"]?.jsonPrimitive?.content ?: original,
            original = original,
            vector = obj["vector"]?.jsonPrimitive?.booleanOrNull ?: false,
            resolutions = (obj["resolutions"] as? JsonObject)?.mapNotNull { (key, value) ->
                key.toIntOrNull()?.let { it to value.jsonPrimitive.content }
            }?.toMap() ?: emptyMap(),
        )
    }

    /**
     * All four keys are always written. Resolution widths are written as decimal strings, so
     * reading the output back gives the same map.
     */
    override fun serialize(encoder: Encoder, value: NetworkImageSource) {
        (encoder as JsonEncoder).encodeJsonElement(buildJsonObject {
            put("id", value.id)
            put("original", value.original)
            put("vector", value.vector)
            put("resolutions", buildJsonObject { value.resolutions.forEach { (k, v) -> put(k.toString(), v) } })
        })
    }
}
