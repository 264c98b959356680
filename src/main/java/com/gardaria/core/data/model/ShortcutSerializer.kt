/*
 * Encoding turns a Shortcut into a JsonObject and writes it, while decoding reads a JsonObject,
 * converts it to a string-keyed map and rebuilds the Shortcut through fromMap.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

@Serializer(forClass = Shortcut::class)
class ShortcutSerializer : KSerializer<Shortcut> {
    /**
     * Reusing JsonObject's descriptor makes formats treat a Shortcut as a free-form JSON object.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Shortcut) {
        // The cast throws ClassCastException if the element produced is not an object.
        encoder.encodeSerializableValue(JsonObject.serializer(), value.getToJsonElement() as JsonObject)
    }

    override fun deserialize(decoder: Decoder): Shortcut {
        val jsonObject = decoder.decodeSerializableValue(JsonObject.serializer())
        return Shortcut.fromMap(jsonObject.getToStringAnyMap())
    }
}
