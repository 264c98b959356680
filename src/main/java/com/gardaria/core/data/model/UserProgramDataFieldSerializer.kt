/*
 * Converts one ProgramDataField to and from JSON by going through a string-keyed map, so it works
 * only with the kotlinx Json format.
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

class UserProgramDataFieldSerializer: KSerializer<ProgramDataField> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("DeviceLayoutItemCondition")

    override fun deserialize(decoder: Decoder): ProgramDataField {
        // Both casts throw ClassCastException when the format is not Json or the element is not a
        // JSON object.
        val jsonElement = (decoder as JsonDecoder).decodeJsonElement()
        val jsonMap = (jsonElement as JsonObject).getToStringAnyMap()
        // When fromMap cannot build a field, decoding does not fail and yields the empty field
        // instead.
        return ProgramDataField.fromMap(jsonMap) ?: ProgramDataField.empty()
    }

    override fun serialize(encoder: Encoder, value: ProgramDataField)
            = (encoder as JsonEncoder).encodeJsonElement(value.getToJsonElement())

}
