/*
 * Names one field of a DeviceFeature with an optional numeric value, and can be built from an
 * untyped map.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature

import kotlinx.serialization.Serializable

@Serializable
data class CustomFieldItem(
    val feature: DeviceFeature,
    val name: String,
    val value: Double? = null,
) : java.io.Serializable {
    /** Key of the form "FEATURE.name". */
    val stateKey: String get() = "${feature.name}.$name"

    companion object {
        /**
         * A missing or non-String feature or name, or an unknown feature, throws; a non-Double
         * value, even an Int, becomes null.
         */
        fun fromMap(map: Map<String, Any?>) = CustomFieldItem(
            feature = DeviceFeature.valueOf(map["feature"] as String),
            name = map["name"] as String,
            value = map["value"] as? Double,
        )
    }
}
