/*
 * Writes a Compose Offset as a JSON object with float fields x and y and reads it back the same
 * way; it works only with the JSON format, and the descriptor mirrors those two fields.
 */
package com.gardaria.core.utils

import androidx.compose.ui.geometry.Offset
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.float
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object OffsetSerializer: KSerializer<Offset> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("Offset") {
            element("x", Float.serializer().descriptor)
            element("y", Float.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: Offset) {
        // A non-JSON encoder returns without writing anything.
        val jsonEncoder = encoder as? JsonEncoder ?: return
        val obj = buildJsonObject {
            put("x", value.x)
            put("y", value.y)
        }
        jsonEncoder.encodeJsonElement(obj)
    }

    override fun deserialize(decoder: Decoder): Offset {
        // A non-JSON decoder throws IllegalStateException from error().
        val jsonDecoder = decoder as? JsonDecoder ?: error("JSON Decoder required")
        val map = jsonDecoder.decodeJsonElement().jsonObject
        // A missing x or y fails the !! with a NullPointerException, and a non-numeric value
        // throws when it is parsed as a float.
        return Offset(
            x = map["x"]!!.jsonPrimitive.float,
            y = map["y"]!!.jsonPrimitive.float
        )
    }
}
