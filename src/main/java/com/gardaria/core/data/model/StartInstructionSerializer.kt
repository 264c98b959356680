/*
 * Decodes a JSON object into a String-keyed map and builds the instruction with
 * StartInstruction.fromMap; encoding runs the other way through getToJsonElement.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

/**
 * Serializes a start instruction as a generic JSON object,
 * since its concrete structure depends on the device.
 */
class StartInstructionSerializer : KSerializer<StartInstruction> {
    /**
     * Reusing JsonObject's descriptor makes formats treat the value as an open JSON object with no
     * fixed fields.
     */
    override val descriptor: SerialDescriptor =
        JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): StartInstruction {
        return decoder.decodeSerializableValue(JsonObject.serializer())
            .getToStringAnyMap()
            .let { StartInstruction.fromMap(it) }
    }

    override fun serialize(encoder: Encoder, value: StartInstruction) {
        // The converted value must be a JsonObject for the cast to succeed.
        encoder.encodeSerializableValue(
            JsonObject.serializer(),
            value.getToJsonElement() as JsonObject
        )
    }
}
