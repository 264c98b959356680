/*
 * Decodes an Instruction from JSON by reading the whole element and passing its object to
 * Instruction.fromJson; encoding is refused.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject

class InstructionSerializer : KSerializer<Instruction> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("PresetDto")

    override fun serialize(encoder: Encoder, value: Instruction) {
        // Encoding always fails, so this type can only be read.
        throw IllegalStateException("Serialization is not supported")
    }

    override fun deserialize(decoder: Decoder): Instruction {
        // Other formats fail here with IllegalArgumentException; a JSON element that is not an
        // object makes jsonObject throw.
        require(decoder is JsonDecoder)
        val element = decoder.decodeJsonElement()
        return Instruction.fromJson(element.jsonObject)
    }
}
