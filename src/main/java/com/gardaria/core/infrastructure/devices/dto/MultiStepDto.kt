package com.gardaria.core.infrastructure.devices.dto

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.ext.removeFilterNull
import java.util.EnumMap
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable(with = MultiStepDtoSerializer::class)
data class MultiStepDto(
    val program: List<Double>,
    val values: Map<DeviceFeature, Double> = EnumMap(DeviceFeature::class.java),
) {
    companion object {
        /**
         * Program bytes are read as unsigned, so a byte of -128 becomes 128.0 and -1 becomes
         * 255.0.
         */
        fun fromDomain(domain: MultiStep): MultiStepDto =
            MultiStepDto(
                program = domain.program.map { it.toUByte().toDouble() },
                values = domain.values,
            )

        fun fromJson(json: JsonObject): MultiStepDto {
            // A mutable copy leaves the input untouched and lets nested values be merged in.
            val content = json.toMutableMap()
            val program = content.removeFilterNull("program")?.jsonArray?.map { it.jsonPrimitive.double }
            // Values may be given either at the top level or inside a nested "values" object
            content.removeFilterNull("values")?.jsonObject?.let { if (it.isNotEmpty()) content.putAll(it) }
            // Nested values overwrite top-level keys of the same name, so a feature given in both
            // places takes the nested number.
            val values = content.mapNotNull { (key, value) ->
                val feature = try {
                    DeviceFeature.valueOf(key)
                } catch (e: Exception) {
                    null
                }

                val doubleValue = if (feature != null) {
                    // A non-numeric string gives null and the entry is skipped. An object or array
                    // under a feature key makes jsonPrimitive throw.
                    value.jsonPrimitive.doubleOrNull
                } else {
                    null
                }

                if (feature != null && doubleValue != null) feature to doubleValue else null
            }.associate { it }

            // A missing program yields an empty list.
            return MultiStepDto(program ?: emptyList(), values)
        }
    }
}
