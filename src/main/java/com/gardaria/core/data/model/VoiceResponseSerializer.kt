/*
 * Plugs VoiceResponse into kotlinx.serialization for decoding only: it reads the input as a whole
 * JSON tree and hands it to VoiceResponse.fromJson, while serialize always throws.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject

class VoiceResponseSerializer : KSerializer<VoiceResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("VoiceResponse")

    override fun serialize(encoder: Encoder, value: VoiceResponse) {
        throw IllegalStateException("Serialization is not supported")
    }

    override fun deserialize(decoder: Decoder): VoiceResponse {
        // Any decoder other than the Json format's fails here with IllegalArgumentException.
        require(decoder is JsonDecoder)

        // jsonObject throws if the payload is an array or primitive.
        val json = decoder.decodeJsonElement().jsonObject

        return VoiceResponse.fromJson(json)
    }
}
