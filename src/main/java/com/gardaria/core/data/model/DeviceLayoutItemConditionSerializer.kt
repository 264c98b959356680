/*
 * Connects DeviceLayoutItemCondition to kotlinx.serialization through JSON trees. Decoding reads a
 * JsonObject, turns it into a string-keyed map and passes that to fromMap. Encoding converts the
 * toMap result into a JsonElement.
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

object DeviceLayoutItemConditionSerializer : KSerializer<DeviceLayoutItemCondition> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("DeviceLayoutItemCondition")

    override fun deserialize(decoder: Decoder): DeviceLayoutItemCondition {
        // Works only with the Json format; a non-JSON decoder, or an element that is not an
        // object, throws ClassCastException.
        val input = decoder as JsonDecoder
        return DeviceLayoutItemCondition.fromMap((input.decodeJsonElement() as JsonObject).getToStringAnyMap())
    }

    override fun serialize(encoder: Encoder, value: DeviceLayoutItemCondition) {
        val out = encoder as JsonEncoder
        out.encodeJsonElement(value.toMap().getToJsonElement())
    }
}
