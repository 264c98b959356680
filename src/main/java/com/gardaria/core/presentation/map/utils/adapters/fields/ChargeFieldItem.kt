/*
 * Info-field list item of the charge type, holding one DeviceFeature.
 */
package com.gardaria.core.presentation.map.utils.adapters.fields

import com.gardaria.core.data.DeviceFeature

class ChargeFieldItem(
    val deviceFeature: DeviceFeature
) : InfoFieldItem() {
    override val type = typeCharge

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ChargeFieldItem

        // Compared by reference: two items are equal only when they hold the very same
        // DeviceFeature instance, and only after LiveListItem's own equality check passes.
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
