/*
 * Describes one selectable value of a device attribute and parses it from a loosely typed map.
 * Besides the named fields, every top-level key that matches a DeviceFeature constant and holds a
 * Double becomes an entry in values. Feature readings therefore share one flat map with ordinary
 * keys such as name and image.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import kotlinx.serialization.Serializable

@Serializable(with = DeviceAttributeValueSerializer::class)
data class DeviceAttributeValue(
    val name: String,
    val title: String?,
    val default: Boolean = false,
    val deviceName: String?,
    val deviceType: Double?,
    val image: String?,
    val altImages: Map<String, String>?,
    val values: Map<DeviceFeature, Double>?,
) : java.io.Serializable {

    companion object {
        fun fromMap(map: Map<String, Any?>): DeviceAttributeValue {
            val name = map["name"] as String
            val title = map["title"] as? String
            // Only a Boolean true counts, so a string "true" or a missing key gives false.
            val default = map["default"] == true
            val deviceName = map["deviceName"] as? String
            val deviceType = map["deviceType"] as? Double
            val image = map["image"] as? String
            val altImageValues = map["altImages"] as? Map<*, *>
            // Kept only when every key and value is a String; one mixed entry turns the whole map
            // to null, while an empty map is kept.
            val altImages = if (altImageValues?.all { (k, v) -> k is String && v is String } == true) {
                @Suppress("UNCHECKED_CAST")
                altImageValues as Map<String, String>
            } else null
            // Keys rejected by DeviceFeature.valueOf, such as name or title, are discarded.
            // Non-Double values, even numbers of other types, are skipped, and values ends up an
            // empty map rather than null.
            val values = map.filterKeys { key ->
                try {
                    DeviceFeature.valueOf(key)
                    true
                } catch (e: Exception) {
                    false
                }
            }.mapNotNull {
                val value = it.value

                if (value is Double) {
                    DeviceFeature.valueOf(it.key) to value
                } else {
                    null
                }
            }.associateBy({
                it.first
            }, {
                it.second
            })

            return DeviceAttributeValue(
                name = name,
                title = title,
                default = default,
                deviceName = deviceName,
                deviceType = deviceType,
                image = image,
                altImages = altImages,
                values = values
            )
        }
    }
}
