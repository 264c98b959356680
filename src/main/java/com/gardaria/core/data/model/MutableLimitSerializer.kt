/*
 * Plugs MutableLimit into kotlinx.serialization. Decoding reads a whole JSON object into a map for
 * fromMap, and encoding turns the map from toMap back into a JSON element.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject

object MutableLimitSerializer : KSerializer<MutableLimit> {
    /**
     * Reuses JsonObject's descriptor, since the data is read and written as a free-form object.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): MutableLimit {
        val jsonObject = decoder.decodeSerializableValue(JsonObject.serializer())
        return MutableLimit.fromMap(jsonObject.getToStringAnyMap())
    }

    override fun serialize(encoder: Encoder, value: MutableLimit) {
        // Only a JSON encoder works here; any other encoder fails this cast with
        // ClassCastException.
        val jsonEncoder = encoder as JsonEncoder
        jsonEncoder.encodeJsonElement(value.toMap().getToJsonElement())
    }
}
