/*
 * Provides decode-only JSON support for PresetDto: it reads the whole element as an object and
 * hands it to PresetDto.fromJson, and encoding always throws.
 */
package com.gardaria.core.infrastructure.devices.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject

class PresetDtoSerializer : KSerializer<PresetDto> {

    /**
     * No elements are declared, because decoding bypasses field-by-field reading.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("PresetDto") { }

    override fun deserialize(decoder: Decoder): PresetDto {
        // Non-JSON formats fail here with IllegalArgumentException; a non-object element fails at
        // jsonObject.
        require(decoder is JsonDecoder)
        return decoder.decodeJsonElement().jsonObject
            .let { PresetDto.fromJson(it) }
    }

    override fun serialize(encoder: Encoder, value: PresetDto) {
        throw IllegalStateException("Serialization is not supported")
    }
}
