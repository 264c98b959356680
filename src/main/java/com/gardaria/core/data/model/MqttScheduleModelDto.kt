/*
 * Holds a serializable schedule (on flag, optional name, time of day, repeat flags, optional JSON
 * state) and builds it from the domain model.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToJsonElement
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Every property has a default, so decoding works when a field is missing.
 */
@Serializable
data class MqttScheduleModelDto(
    val enable: Boolean = false,
    val name: String? = null,
    val hour: Int = 0,
    val minute: Int = 0,
    val repeat: List<Boolean> = emptyList(),
    val state: JsonObject? = null,
) {
    companion object {
        fun fromDomain(domain: MqttScheduleModel): MqttScheduleModelDto {
            // A null state stays null; any state element that is not a JSON object makes
            // jsonObject throw.
            return MqttScheduleModelDto(
                enable = domain.enable,
                name = domain.name,
                hour = domain.hour,
                minute = domain.minute,
                repeat = domain.repeat.toList(),
                state = domain.state?.getToJsonElement()?.jsonObject
            )
        }
    }
}
