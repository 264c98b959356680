/*
 * Holds one device attribute with its selectable values, optional display conditions and a sync
 * flag, and builds it from a loosely typed string-keyed map; DeviceAttributeSerializer routes
 * decoding through fromMap.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

/**
 * Attribute title can be a message key.
 * */
@Serializable(with = DeviceAttributeSerializer::class)
data class DeviceAttribute(
    val name: String,
    val title: String?,
    val values: List<DeviceAttributeValue>,
    val condition: List<DeviceLayoutItemCondition>?,
    val syncable: Boolean = true,
) : java.io.Serializable {

    companion object {
        fun fromMap(map: Map<String, Any?>): DeviceAttribute {
            // Only name is required, and a missing or non-string entry makes this cast throw;
            // values falls back to an empty list, condition to null and syncable to true.
            val name = map["name"] as String
            val title = map["title"] as? String

            val values = (map["values"] as? List<Map<String, Any?>>)?.map {
                DeviceAttributeValue.fromMap(it)
            } ?: listOf()

            val condition = (map["condition"] as? List<Map<String, Any>>)?.map {
                DeviceLayoutItemCondition.fromMap(it)
            }
            val syncable = map["syncable"] as? Boolean ?: true

            return DeviceAttribute(
                name = name,
                title = title,
                values = values,
                condition = condition,
                syncable = syncable
            )
        }
    }
}
