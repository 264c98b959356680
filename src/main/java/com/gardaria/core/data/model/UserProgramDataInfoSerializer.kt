/*
 * Serializes UserProgramDataInfo through a JSON object converted to a string-keyed map, so
 * decoding shares all parsing rules with UserProgramDataInfo.fromMap.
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

class UserProgramDataInfoSerializer : KSerializer<UserProgramDataInfo> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("DeviceLayoutItemCondition")

    /**
     * Non-Json decoders and non-object JSON fail on the casts here rather than returning a
     * default.
     */
    override fun deserialize(decoder: Decoder): UserProgramDataInfo {
        val jsonElement = (decoder as JsonDecoder).decodeJsonElement()
        val jsonMap = (jsonElement as JsonObject).getToStringAnyMap()
        return UserProgramDataInfo.fromMap(jsonMap)
    }

    /**
     * Encoding turns the whole value into one JSON element with the shared extension.
     */
    override fun serialize(encoder: Encoder, value: UserProgramDataInfo) =
        (encoder as JsonEncoder).encodeJsonElement(value.getToJsonElement())
}
