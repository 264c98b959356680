/*
 * Converts Initiation to and from a plain JSON object: decoding reads the object, turns it into a
 * map and passes it to Initiation.fromMap.
 */
package com.gardaria.core.domain.auth.entities

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

class InitiationSerializer : KSerializer<Initiation> {

    /**
     * Borrows the JsonObject descriptor, so formats treat this type as an arbitrary JSON object.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): Initiation {
        val obj = decoder.decodeSerializableValue(JsonObject.serializer())
        return Initiation.fromMap(obj.getToStringAnyMap())
    }

    override fun serialize(encoder: Encoder, value: Initiation) {
        // The cast throws if the conversion yields a non-object JSON element.
        encoder.encodeSerializableValue(JsonObject.serializer(), value.getToJsonElement() as JsonObject)
    }
}
