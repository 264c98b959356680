/*
 * Holds the sizes for drawing map points and the robot, both serializable and readable field by
 * field from a loose JSON object.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getFilterNull
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class MapConfigDrawParams(
    val pointSize: Float,
    val robotSize: Float,
    val robotHeight: Float
) {
    companion object {
        val DEFAULT =
            MapConfigDrawParams(pointSize = 0.05f, robotSize = 0.3f, robotHeight = 1.0f)

        fun fromJson(json: JsonObject): MapConfigDrawParams {
            // When getFilterNull gives nothing or the value is not a float, the field becomes 0f,
            // not the DEFAULT size.
            val ps = json.getFilterNull("pointSize")?.jsonPrimitive?.floatOrNull ?: 0f
            val rs = json.getFilterNull("robotSize")?.jsonPrimitive?.floatOrNull ?: 0f
            val rh = json.getFilterNull("robotHeight")?.jsonPrimitive?.floatOrNull ?: 0f

            return MapConfigDrawParams(ps, rs, rh)
        }
    }
}
