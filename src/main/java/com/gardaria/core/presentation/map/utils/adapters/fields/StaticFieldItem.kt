/*
 * Info-field list item of the static type, holding one DeviceFeature and a realtime flag.
 */
package com.gardaria.core.presentation.map.utils.adapters.fields

import com.gardaria.core.data.DeviceFeature

/**
 * Элемент со статическим полем
 */
class StaticFieldItem(
    val deviceFeature: DeviceFeature,
    val realtime: Boolean,
) : InfoFieldItem() {
    override val type = typeStatic

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as StaticFieldItem

        // Equality needs the very same DeviceFeature instance. realtime is ignored by both equals
        // and hashCode, so changing it alone does not make two items unequal.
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
