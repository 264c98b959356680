/*
 * Reads the attribute list from a device's params and selects subsets of it or default choices;
 * each selector goes through getDeviceAttributes, so a null device, null params or a missing list
 * yield null instead of an empty list.
 */
package com.gardaria.core.utils

import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceAttribute

object DeviceAttributesUtils {
    /**
     * True even for an empty list, since only presence is checked.
     */
    fun hasCustomAttributes(device: Device): Boolean =
        device.params?.deviceAttributes != null

    fun getDeviceAttributes(device: Device?): List<DeviceAttribute>? =
        device?.params?.deviceAttributes

    fun getDeviceModelAttributes(device: Device?): List<DeviceAttribute>? =
        getDeviceAttributes(device)?.let {
            // Keeps attributes in which more than one value has a deviceName; a single such value
            // is not enough.
            it.filter { attr ->
                attr.values.count { value -> value.deviceName != null } > 1
            }
        }

    fun getDeviceNameAttributes(device: Device?): List<DeviceAttribute>? =
        getDeviceAttributes(device)?.let {
            // Drops attributes with no values and keeps those in which at least one value has a
            // deviceName.
            it.filterNot { attr ->
                if (attr.values.isEmpty()) return@filterNot true
                !attr.values.any { value ->
                    value.deviceName != null
                }
            }
        }

    fun getDeviceImageAttributes(device: Device?): List<DeviceAttribute>? =
        getDeviceAttributes(device)?.let {
            // Same rule as the name filter, but keyed on a non-null image.
            it.filterNot { attr ->
                if (attr.values.isEmpty()) return@filterNot true
                !attr.values.any { value ->
                    value.image != null
                }
            }
        }

    fun getDefaultDeviceAttributes(
        device: Device,
        selectedAttributes: MutableMap<String, String>? = null
    ): MutableMap<String, String> {
        // For each attribute, a selection under its name wins, then the first value's name;
        // attributes with neither are left out. For example, selection {color=red} with size
        // values [S, M] gives {color=red, size=S}.
        val result = hashMapOf<String, String>()
        (getDeviceAttributes(device) ?: emptyList()).forEach { attribute ->
            val value =
                selectedAttributes?.get(attribute.name) ?: attribute.values.firstOrNull()?.name ?: return@forEach
            result[attribute.name] = value
        }
        return result
    }
}
