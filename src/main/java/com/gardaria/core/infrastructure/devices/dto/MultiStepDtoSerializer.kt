/*
 * Connects MultiStepDto to kotlinx.serialization by passing the raw JSON object to
 * MultiStepDto.fromJson when reading and writing the element from value.toJson(), so the DTO
 * defines its own JSON shape.
 */
package com.gardaria.core.infrastructure.devices.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.jsonObject

internal class MultiStepDtoSerializer : KSerializer<MultiStepDto> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("MultiStepDto")

    override fun deserialize(decoder: Decoder): MultiStepDto {
        // Only JSON formats are accepted, and any other decoder fails here before anything is
        // read.
        require(decoder is JsonDecoder)

        // jsonObject throws if the element is an array or a primitive.
        return MultiStepDto.fromJson(decoder.decodeJsonElement().jsonObject)
    }

    override fun serialize(encoder: Encoder, value: MultiStepDto) {
        require(encoder is JsonEncoder)

        encoder.encodeJsonElement(value.toJson())
    }
}
