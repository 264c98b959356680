package com.gardaria.core.data.db.entity

import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.hasDefaultValue
import com.gardaria.core.utils.DeviceAttributesUtils

val Device.defaultSelectedAttributes: Map<String, String>
    get() {
        // Each attribute maps to its first value marked default. Attributes with no default are
        // left out, and no attributes gives an empty map.
        return DeviceAttributesUtils.getDeviceAttributes(this)?.mapNotNull { attribute ->
            attribute.values.find { it.default }?.let { value ->
                Pair(attribute.name, value.name)
            }
        }?.toMap().orEmpty()
    }

/**
 * Returns null when no attributes are stored. Otherwise it keeps only attributes the device knows
 * that are syncable, have no default value, and hold a value the device lists.
 */
fun UserDevice.shareableAttributes(device: Device): Map<String, String>? {
    val deviceAttrs = DeviceAttributesUtils.getDeviceAttributes(device)
    val attrs = mutableMapOf<String, String>()
    (deviceAttributes ?: return null).forEach {
        deviceAttrs?.find { attr -> attr.name == it.key }?.let { attr ->
            if (attr.syncable && !attr.hasDefaultValue &&
                    attr.values.any { attrValue -> attrValue.name == it.value }) {
                attrs[it.key] = it.value
            }
        }
    }
    return attrs
}

/**
 * Unlike shareableAttributes, this gives an empty map rather than null, and it keeps attributes
 * the device does not know.
 */
fun UserDevice.syncableAttributes(device: Device): Map<String, String> {
    val deviceAttrs = DeviceAttributesUtils.getDeviceAttributes(device)
    val attrs = mutableMapOf<String, String>()
    (deviceAttributes ?: return emptyMap()).forEach {
        // Attributes unknown to the device are kept as they are
        val attr = deviceAttrs?.find { attr -> attr.name == it.key }
        if (attr == null || (attr.syncable && !attr.hasDefaultValue &&
                        attr.values.any { attrValue -> attrValue.name == it.value })) {
            attrs[it.key] = it.value
        }
    }
    return attrs
}
