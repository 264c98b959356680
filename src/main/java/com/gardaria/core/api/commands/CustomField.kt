/*
 * Holds one custom field description, which can be serialized and can also be built from a JSON
 * object through fromJson.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getFilterNull
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class CustomField(
    val op: String? = null,
    val type: String = "",
    val field: String = "",
    val length: Int? = null,
    val value: Double? = null,
) {
    override fun toString(): String =
        "CustomField(op=$op, type='$type', field='$field', length=$length, value=$value)"

    companion object {
        /**
         * Each key is read through getFilterNull. A length of "3.0" or a non-numeric value becomes
         * null, a missing type or field becomes empty, and a nested object or array under a key
         * makes jsonPrimitive throw.
         */
        fun fromJson(json: JsonObject): CustomField {
            return CustomField(
                op = json.getFilterNull("op")?.jsonPrimitive?.content,
                type = json.getFilterNull("type")?.jsonPrimitive?.content.orEmpty(),
                length = json.getFilterNull("length")?.jsonPrimitive?.intOrNull,
                field = json.getFilterNull("field")?.jsonPrimitive?.content.orEmpty(),
                value = json.getFilterNull("value")?.jsonPrimitive?.doubleOrNull,
            )
        }
    }
}
