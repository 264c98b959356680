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

object ProgramDataItemSerializer : KSerializer<ProgramDataItem> {
    /**
     * The descriptor declares no elements; the real shape comes from fromMap and toMap.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ProgramDataItem")

    override fun deserialize(decoder: Decoder): ProgramDataItem {
        // Cast the input decoder to a JsonDecoder so we can inspect the raw JSON element.
        val jsonDecoder = decoder as JsonDecoder

        // Read the full JSON node at this position; it is expected to be an object.
        val rootObjectElement = jsonDecoder.decodeJsonElement()

        // Convert the JSON object into a plain map.
        val dataMap = (rootObjectElement as JsonObject).getToStringAnyMap()

        // Delegate parsing of field/value/valueRange/program to fromMap(...).
        return ProgramDataItem.fromMap(dataMap)
    }

    /**
     * Same JSON-only restriction as deserialize; output keys are "program", "field" and optionally
     * "value".
     */
    override fun serialize(encoder: Encoder, value: ProgramDataItem) {
        // Cast to JsonEncoder so we can write a JSON element directly.
        val jsonEncoder = encoder as JsonEncoder

        // toMap() owns the encoding rules.
        val mapRepresentation = value.toMap()

        // Convert the map into a JSON element and write it.
        jsonEncoder.encodeJsonElement(mapRepresentation.getToJsonElement())
    }
}
