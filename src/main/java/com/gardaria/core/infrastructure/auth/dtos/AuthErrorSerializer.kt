/*
 * Makes AuthError travel as a plain JSON object. Decoding reads a JsonObject, turns it into a
 * string-keyed map and passes that to AuthError.fromMap, while encoding converts the value with
 * getToJsonElement.
 */
package com.gardaria.core.infrastructure.auth.dtos

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

class AuthErrorSerializer : KSerializer<AuthError> {

    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    /**
     * JsonObject's serializer only works with a Json decoder.
     */
    override fun deserialize(decoder: Decoder): AuthError {
        return AuthError.fromMap(
            decoder.decodeSerializableValue(JsonObject.serializer()).getToStringAnyMap()
        )
    }

    override fun serialize(encoder: Encoder, value: AuthError) {
        // The cast throws if the element is not an object.
        encoder.encodeSerializableValue(JsonObject.serializer(), value.getToJsonElement() as JsonObject)
    }

}
