/*
 * Reads a schedule instruction from a map, leaving a field null when it is absent or of another
 * type.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleInstruction(val id: Int?, val enabled: Boolean?) : java.io.Serializable {
    companion object {
        fun fromMap(map: Map<String, Any?>): ScheduleInstruction {
            // Only a Double is read, so 4.0 gives 4.
            val id = (map["id"] as? Double)?.toInt()

            val enabled = map["enabled"] as? Boolean

            return ScheduleInstruction(id, enabled)
        }
    }
}
