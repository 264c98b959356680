/*
 * Turns one preset JSON object into a PresetDto: the known keys icon, name, program and steps are
 * read first, and every other key that names a DeviceFeature with a numeric value becomes an entry
 * in values. Decoding from kotlinx.serialization reaches fromJson through PresetDtoSerializer.
 */
package com.gardaria.core.infrastructure.devices.dto

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.ext.removeFilterNull
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The custom serializer routes every decode through fromJson, so these defaults are not used
 * there; fromJson passes each argument explicitly.
 */
@Serializable(with = PresetDtoSerializer::class)
data class PresetDto(
    val icon: String? = null,
    val name: Map<String, String>? = null,
    val program: List<Double>? = null,
    val values: Map<DeviceFeature, Double>? = null,
    val steps: List<MultiStepDto>? = null
) {

    companion object {
        fun fromJson(json: JsonObject): PresetDto {
            // Work on a mutable copy so the known keys can go through removeFilterNull before the
            // leftover keys are scanned for feature values.
            val content = json.toMutableMap()
            return PresetDto(
                icon = content.removeFilterNull("icon")?.jsonPrimitive?.contentOrNull,
                name = content.removeFilterNull("name")?.jsonObject
                    ?.mapValues { (_, value) -> value.jsonPrimitive.content },
                program = content.removeFilterNull("program")?.jsonArray
                    ?.map { jsonElement -> jsonElement.jsonPrimitive.double },
                steps = content.removeFilterNull("steps")?.jsonArray
                    ?.map { jsonElement -> MultiStepDto.fromJson(jsonElement.jsonObject) },
                // Remaining keys that name a DeviceFeature become feature values
                values = content.mapNotNull { (key, value) ->
                    val feature = try { DeviceFeature.valueOf(key) }
                    catch (e: Exception) { null } ?: return@mapNotNull null
                    // A non-numeric primitive is skipped silently, but an object or array value
                    // makes jsonPrimitive throw.
                    val doubleValue = value.jsonPrimitive.doubleOrNull ?: return@mapNotNull null
                    Pair(feature, doubleValue)
                }.toMap()
            )
        }
    }
}
