/*
 * Describes one named program field with a size and a Limit, built from loosely typed maps such as
 * decoded JSON. fromList keeps only the maps that fromMap can fully read. The extension turns a
 * field into a state key scoped by device feature.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature

data class ProgramDataField(
    val name: String,
    val size: Int,
    val limit: Limit
) {
    override fun toString(): String {
        return "ProgramDataField(name='$name', size=$size, limit=$limit)"
    }

    companion object {
        fun empty(): ProgramDataField {
            return ProgramDataField("", 0, Limit(0.0, 0.0, 0.0))
        }

        /**
         * Any map that fromMap rejects is dropped silently, so the result can be shorter than the
         * input.
         */
        fun fromList(list: List<Map<String, Any?>>): List<ProgramDataField> {
            return list.mapNotNull { fromMap(it) }
        }

        /**
         * Returns null when any of the six keys is missing or not a Double. A whole number stored
         * as an Int fails the cast. Size is truncated, so 4.0 gives 4.
         */
        fun fromMap(map: Map<String, Any?>): ProgramDataField? {
            val name = map["name"] as? String ?: return null
            val max = map["max"] as? Double ?: return null
            val min = map["min"] as? Double ?: return null
            val step = map["step"] as? Double ?: return null
            val size = map["size"] as? Double ?: return null
            val default = map["default"] as? Double ?: return null
            return ProgramDataField(
                name, size.toInt(), Limit(
                    min,
                    max,
                    default,
                    step
                )
            )
        }
    }
}

/**
 * Joins the feature's name and the field name with a dot. A feature named PUMP and a field named
 * speed give "PUMP.speed".
 */
fun ProgramDataField.getCustomFieldStateKey(feature: DeviceFeature): String {
    return "${feature.name}.${name}"
}
