/*
 * Builds an instruction's optional feature list from an untyped map, keeping only names that match
 * a DeviceFeature constant.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature

data class InstructionFields(
    val features: List<DeviceFeature>? = null
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): InstructionFields {
            // A list holding anything other than strings is ignored as a whole
            val featuresList = (map["features"] as? List<*>)
                ?.takeIf { list -> list.all { it is String } }
                ?.mapNotNull { feature ->
                    try {
                        DeviceFeature.valueOf(feature as String)
                    } catch (e: Exception) {
                        // An unknown name becomes null and mapNotNull drops just that entry; a
                        // missing or non-list value leaves features null.
                        null
                    }
                }
            return InstructionFields(features = featuresList)
        }
    }
}
