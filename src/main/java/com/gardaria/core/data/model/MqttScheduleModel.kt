/*
 * Holds one schedule entry with an enable flag, optional name, hour and minute, repeat flags and
 * an optional state map, and builds it from a MqttScheduleModelDto. Equality and hashing are
 * written by hand so that the repeat array is compared by its contents.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.json.jsonObject

data class MqttScheduleModel(
    val enable: Boolean = false,
    val name: String? = null,
    val hour: Int = 0,
    val minute: Int = 0,
    val repeat: BooleanArray = BooleanArray(0),
    val state: Map<String, Any>? = null
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MqttScheduleModel

        if (enable != other.enable) return false
        if (name != other.name) return false
        if (hour != other.hour) return false
        if (minute != other.minute) return false
        if (!repeat.contentEquals(other.repeat)) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = enable.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + hour
        result = 31 * result + minute
        // contentHashCode matches contentEquals in equals, so two models with equal repeat
        // contents produce the same hash.
        result = 31 * result + repeat.contentHashCode()
        result = 31 * result + (state?.hashCode() ?: 0)
        return result
    }
}

fun MqttScheduleModelDto.toDomain(): MqttScheduleModel {
    // repeat is copied into a BooleanArray, and a non-null state is read as a JSON object and
    // turned into a string-keyed map by getToStringAnyMap, while a null state stays null.
    return MqttScheduleModel(enable, name, hour, minute, repeat.toBooleanArray(), state?.jsonObject?.getToStringAnyMap())
}
