/*
 * Converts DeviceAttributeValue to and from JSON through an intermediate JsonObject, the same way
 * DeviceAttributeSerializer does. Decoding flattens the object into a string-keyed map for
 * DeviceAttributeValue.fromMap, so feature readings come back from top-level keys.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

class DeviceAttributeValueSerializer : KSerializer<DeviceAttributeValue> {
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): DeviceAttributeValue {
        val json = decoder.decodeSerializableValue(JsonObject.serializer())
        return DeviceAttributeValue.fromMap(json.getToStringAnyMap())
    }

    override fun serialize(encoder: Encoder, value: DeviceAttributeValue) {
        // The cast throws ClassCastException if the element produced is not a JSON object.
        return encoder.encodeSerializableValue(JsonObject.serializer(), value.getToJsonElement() as JsonObject)
    }
}
