/*
 * Info-field list item for a single DeviceFeature, reported under the typeImage code.
 */
package com.gardaria.core.presentation.map.utils.adapters.fields

import com.gardaria.core.data.DeviceFeature

class ProgramFieldItem(
    val deviceFeature: DeviceFeature,
    val realtime: Boolean,
) : InfoFieldItem() {
    override val type = typeImage

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ProgramFieldItem

        // The feature is compared by reference. realtime takes no part in equality or the hash, so
        // items that differ only in realtime are equal.
        if (deviceFeature !== other.deviceFeature) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + deviceFeature.hashCode()
        result = 31 * result + type
        return result
    }
}
