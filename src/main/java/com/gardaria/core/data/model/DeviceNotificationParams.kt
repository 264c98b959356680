/*
 * Describes one device notification's parameters, decoded either by kotlinx serialization, with
 * error_code mapped to errorCode, or by hand in fromJsonObject, which reads each key through
 * getFilterNull and hands the nested action object to
 * DeviceParamsNotificationAction.fromJsonObject.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getFilterNull
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class DeviceNotificationParams(
    val category: String = "",
    @SerialName("error_code")
    val errorCode: Int? = null,
    val title: String? = null,
    val text: String? = null,
    val action: DeviceParamsNotificationAction? = null
) {
    companion object {
        fun fromJsonObject(obj: JsonObject): DeviceNotificationParams {
            // A non-integer error_code becomes null, and a missing category falls back to an empty
            // string; a non-primitive field or a non-object action makes its accessor throw.
            return DeviceNotificationParams(
                category = obj.getFilterNull("category")?.jsonPrimitive?.content ?: "",
                errorCode = obj.getFilterNull("error_code")?.jsonPrimitive?.intOrNull,
                title = obj.getFilterNull("title")?.jsonPrimitive?.contentOrNull,
                text = obj.getFilterNull("text")?.jsonPrimitive?.contentOrNull,
                action = obj.getFilterNull("action")?.jsonObject?.let { action ->
                    DeviceParamsNotificationAction.fromJsonObject(action)
                },
            )
        }
    }
}
