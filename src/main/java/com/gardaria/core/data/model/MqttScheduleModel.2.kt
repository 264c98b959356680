package com.gardaria.core.data.model

import com.gardaria.core.ext.toStringAnyMap
import kotlinx.serialization.json.jsonObject

/**
 * Reverses fromDomain: repeat becomes a BooleanArray again, and state becomes a map.
 */
fun MqttScheduleModelDto.toDomain(): MqttScheduleModel {
    return MqttScheduleModel(enable, name, hour, minute, repeat.toBooleanArray(), state?.jsonObject?.toStringAnyMap)
}
