/*
 * Converts a limit whose min, max, default and step entries each hold a number, a program-data map
 * or a feature name into twelve nullable fields, and back again. fromMap sends each of the four
 * entries through compress, which fills at most one of three slots per entry. toMap writes each
 * key back in the shape it came from. The serializer routes JSON through these two methods, so the
 * map keys here set the wire format.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import kotlinx.serialization.Serializable

@Serializable(with = MutableLimitSerializer::class)
data class MutableLimit(
    val maxValue: Double? = null,
    val maxPd: ProgramDataItem? = null,
    val maxFeature: DeviceFeature? = null,
    val minValue: Double? = null,
    val minPd: ProgramDataItem? = null,
    val minFeature: DeviceFeature? = null,
    val defaultValue: Double? = null,
    val defaultPd: ProgramDataItem? = null,
    val defaultFeature: DeviceFeature? = null,
    val stepValue: Double? = null,
    val stepPd: ProgramDataItem? = null,
    val stepFeature: DeviceFeature? = null
) : java.io.Serializable {

    companion object {
        // A limit entry is either a number, a program-data map or a feature name.
        @Suppress("UNCHECKED_CAST")
        private fun compress(value: Any?): LimitParts {
            return when (value) {
                null -> LimitParts(null, null, null)
                is Number -> LimitParts(value.toDouble(), null, null)
                is Map<*, *> -> {
                    // The unchecked cast runs only when every key is a String and every value is
                    // non-null. Otherwise safeMap is null and the entry gets no program data, so
                    // {"program_data": {...}, "note": null} gives all-null parts.
                    val safeMap = value.takeIf { map -> map.all { it.key is String && it.value != null } } as? Map<String, Any>
                    val programData = (safeMap?.get("program_data") as? Map<*, *>)
                        ?.takeIf { it.all { e -> e.key is String && e.value != null } }
                        ?.let { ProgramDataItem.fromMap(it as Map<String, Any>) }
                    LimitParts(null, programData, null)
                }
                else -> {
                    // Any other value, such as a String, is matched by its toString text. If
                    // valueOf throws on that name, the exception is swallowed and all three parts
                    // of the entry stay null.
                    val feature = try {
                        DeviceFeature.valueOf(value.toString())
                    } catch (_: Exception) {
                        null
                    }
                    LimitParts(null, null, feature)
                }
            }
        }

        /**
         * A key that is missing, or mapped to null, leaves its three fields null.
         */
        fun fromMap(map: Map<String, Any?>): MutableLimit {
            val min = compress(map["min"])
            val max = compress(map["max"])
            val default = compress(map["default"])
            val step = compress(map["step"])

            return MutableLimit(
                minValue = min.value,
                minPd = min.pd,
                minFeature = min.feature,
                maxValue = max.value,
                maxPd = max.pd,
                maxFeature = max.feature,
                defaultValue = default.value,
                defaultPd = default.pd,
                defaultFeature = default.feature,
                stepValue = step.value,
                stepPd = step.pd,
                stepFeature = step.feature
            )
        }
    }

    fun toMap(): Map<String, Any> {
        val map = HashMap<String, Any>()

        // Numbers are written first, then feature names, then program-data maps. If one limit has
        // more than one part set, the later write wins: program data over feature over number.
        maxValue?.let { map["max"] = it }
        minValue?.let { map["min"] = it }
        defaultValue?.let { map["default"] = it }
        stepValue?.let { map["step"] = it }

        maxFeature?.let { map["max"] = it.name }
        minFeature?.let { map["min"] = it.name }
        defaultFeature?.let { map["default"] = it.name }
        stepFeature?.let { map["step"] = it.name }

        maxPd?.let { map["max"] = mapOf("program_data" to it.toMap()) }
        minPd?.let { map["min"] = mapOf("program_data" to it.toMap()) }
        defaultPd?.let { map["default"] = mapOf("program_data" to it.toMap()) }
        stepPd?.let { map["step"] = mapOf("program_data" to it.toMap()) }

        return map
    }
}

/**
 * One limit entry of MutableLimit: a number, a program-data link or a feature name.
 */
private data class LimitParts(
    val value: Double?,
    val pd: ProgramDataItem?,
    val feature: DeviceFeature?,
)
