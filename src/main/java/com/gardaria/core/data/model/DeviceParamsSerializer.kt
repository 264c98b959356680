/*
 * Converts DeviceParams to and from JSON by way of a generic map. Decoding reads a whole
 * JsonObject, turns it into a String-to-Any map and builds the value with DeviceParams.fromMap;
 * encoding takes toMap, converts it to a JsonElement and writes it as a JsonObject.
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

@Serializer(forClass = DeviceParams::class)
class DeviceParamsSerializer : KSerializer<DeviceParams> {
    override fun deserialize(decoder: Decoder): DeviceParams {
        val json = decoder.decodeSerializableValue(JsonObject.serializer())
        return DeviceParams.fromMap(json.getToStringAnyMap())
    }

    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DeviceParams) {
        // The cast throws ClassCastException if the map does not convert to a JSON object.
        encoder.encodeSerializableValue(JsonObject.serializer(), value.toMap().getToJsonElement() as JsonObject)
    }
}
