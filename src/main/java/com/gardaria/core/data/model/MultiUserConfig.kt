/*
 * Builds a multi-user configuration from a loosely typed map. A missing or wrongly typed scalar
 * falls back to 0 or false, and a missing program list falls back to empty.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.utils.jsonDecoder
import kotlinx.serialization.decodeFromString

data class MultiUserConfig(
    val maxUsers: Int,
    val userPrograms: List<ProgramDataLink>,
    val userSelection: Boolean,
    val userSchedule: Boolean,
    val userProgramData: Map<String, UserProgramDataInfo>?,
) {
    companion object {
        /**
         * Each userPrograms element must be a map, or the cast throws. userProgramData is turned
         * into a JSON element, then decoded with jsonDecoder; an absent key gives null.
         */
        fun fromMap(map: Map<String, Any?>) =
            MultiUserConfig(
                maxUsers = (map["maxUsers"] as? Number)?.toInt() ?: 0,
                userPrograms = (map["userPrograms"] as? List<*>)?.map { ProgramDataLink.fromMap(it as Map<String, Any?>) }.orEmpty(),
                userSelection = (map["userSelection"] as? Boolean) == true,
                userSchedule = (map["userSchedule"] as? Boolean) == true,
                userProgramData = map["userProgramData"]?.let { jsonDecoder.decodeFromString<Map<String, UserProgramDataInfo>?>(it.getToJsonElement().toString()) },
            )
    }
}
