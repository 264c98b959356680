/*
 * Describes a program's user data: its fields, and constraint rules that map a set of key field
 * values to values to impose on other fields. fromMap builds it from a loosely typed map, and the
 * custom serializer below calls it when decoding.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.utils.jsonDecoder

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.jsonArray

@Serializable(with = UserProgramDataInfoSerializer::class)
data class UserProgramDataInfo(
    val fields: List<ProgramDataField>,
    val constraints: Map<Map<String, Double>, Map<String, Double>>?,
    val constraintKeyFields: List<String>?,
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): UserProgramDataInfo {
            // Each constraint key is a string such as "speed=2&mode=1", parsed into {speed=2.0,
            // mode=1.0}; parts lacking "=" or a numeric value are dropped, a repeated name keeps
            // its last value, and entries whose value is not a map are skipped.
            val newConstraints: Map<Map<String, Double>, Map<String, Double>>? = (map["constraints"] as? Map<String, Any?>)?.map { mE ->
                val map = mE.key.split("&").map {
                    val keyValueList = it.split("=")
                    val key = keyValueList.firstOrNull()
                    val value = keyValueList.getOrNull(1)?.toDoubleOrNull()
                    if (key != null && value != null)
                        key to value
                    else null
                }.filterNotNull().associate { it }
                val value = mE.value as? Map<String, Double>
                if (value != null)
                    map to value
                else null
            }?.filterNotNull()?.associate { it }

            // The "fields" entry must turn into a JSON array, otherwise jsonArray throws; each
            // element is decoded by the field serializer.
            val fields = map["fields"].getToJsonElement().jsonArray.mapNotNull {
                jsonDecoder.decodeFromJsonElement(
                    UserProgramDataFieldSerializer(),
                    it
                )
            }

            return UserProgramDataInfo(
                fields,
                newConstraints,
                map["constraintKeyFields"] as? List<String>,
            )
        }
    }
}
