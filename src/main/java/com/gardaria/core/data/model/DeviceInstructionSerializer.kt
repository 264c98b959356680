/*
 * Converts DeviceInstruction to and from JSON through a string-keyed map: decoding reads the
 * element as a JSON object, turns it into a map with getToStringAnyMap and passes it to
 * DeviceInstruction.fromMap, while encoding goes back through toMap and getToJsonElement.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject

object DeviceInstructionSerializer : KSerializer<DeviceInstruction> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("DeviceInstruction")

    override fun deserialize(decoder: Decoder): DeviceInstruction {
        // Works only with a JSON format; any other decoder, or an element that is not an object,
        // fails the cast with ClassCastException.
        val dto = ((decoder as JsonDecoder)
            .decodeJsonElement() as JsonObject)
            .getToStringAnyMap()
        return DeviceInstruction.fromMap(dto)
    }

    override fun serialize(encoder: Encoder, value: DeviceInstruction) {
        (encoder as JsonEncoder).encodeJsonElement(value.toMap().getToJsonElement())
    }
}
