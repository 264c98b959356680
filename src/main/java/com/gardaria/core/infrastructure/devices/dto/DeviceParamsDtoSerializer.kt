/*
 * A decode-only kotlinx serializer that passes the raw JSON object to DeviceParamsDto.fromJson.
 */
package com.gardaria.core.infrastructure.devices.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject

class DeviceParamsDtoSerializer : KSerializer<DeviceParamsDto> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("DeviceParamsDto")

    override fun deserialize(decoder: Decoder): DeviceParamsDto {
        // Only the Json format is accepted; any other decoder fails here with
        // IllegalArgumentException.
        require(decoder is JsonDecoder)
        // jsonObject throws if the element is an array, primitive or null.
        return DeviceParamsDto.fromJson(decoder.decodeJsonElement().jsonObject)
    }

    override fun serialize(encoder: Encoder, value: DeviceParamsDto) {
        // Encoding always throws IllegalStateException.
        error("Serialization is not supported")
    }
}
