/*
 * Serializes Program through ProgramSurrogate, whose generated serializer does the JSON work and
 * supplies the descriptor; toProgram and toSurrogate convert between the two on decode and encode.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = Program::class)
object ProgramSerializer : KSerializer<Program> {
    override fun deserialize(decoder: Decoder) =
        decoder.decodeSerializableValue(ProgramSurrogate.serializer()).toProgram

    override val descriptor: SerialDescriptor = ProgramSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Program) {
        encoder.encodeSerializableValue(
            ProgramSurrogate.serializer(),
            value.toSurrogate
        )
    }
}
