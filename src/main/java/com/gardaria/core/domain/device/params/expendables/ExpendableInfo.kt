/*
 * Describes one consumable of a device: its id, capacity limit, display keys and optional type,
 * order and options, serializable through kotlinx.serialization. Title, suffix and icon hold keys
 * rather than final text and are resolved against a Device when read. The companion builds entries
 * from a plain list of maximum values.
 */
package com.gardaria.core.domain.device.params.expendables

import com.gardaria.core.data.model.Device
import com.gardaria.core.utils.DeviceUtils
import kotlinx.serialization.Serializable

@Serializable
data class ExpendableInfo(
    val id: Byte = 0,
    val name: String = "",
    val maxValue: Int = 0,
    val title: String? = null,
    val icon: String? = null,
    val suffix: String? = null,
    val type: ExpendableType? = null,
    val order: ExpendableOrder? = null,
    val options: List<ExpendableOption>? = null
) {
    // Resolves localized strings and the icon path through the device's params
    fun getLocalizedTitle(device: Device): String? {
        // A null title returns null without calling DeviceUtils.
        return title?.let { DeviceUtils.getDeviceMessageString(device, it) }
    }

    fun getLocalizedSuffix(device: Device): String? {
        return suffix?.let { DeviceUtils.getDeviceMessageString(device, it) }
    }

    fun getIconPath(device: Device): String? {
        // Null when no icon key is set, or the device lacks params or icons.
        return icon?.let { device.params?.icons?.get(it) }
    }

    companion object {
        fun fromLegacyExpendableMax(maxValues: List<Int>): List<ExpendableInfo> {
            // List position becomes id and key, so [100, 50] gives ids 0 and 1 with keys
            // "expendable.0" and "expendable.1". Indexes above 127 wrap to negative ids.
            return maxValues.mapIndexed { index, maxValue ->
                ExpendableInfo(
                    id = index.toByte(),
                    name = "expendable.$index",
                    maxValue = maxValue,
                    title = "expendable.$index",
                    icon = "expendable.$index",
                    suffix = null,
                    type = null,
                    order = null,
                    options = null
                )
            }
        }
    }
}
