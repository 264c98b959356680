package com.gardaria.core.presentation.map.utils.adapters.fields

import com.gardaria.core.data.DeviceFeature

/**
 * Элемент с полем динамических характеристик устройства
 */
class DynamicFieldItem(
    val features: List<DynamicFeature>,
) : InfoFieldItem() {
    override val type = typeDynamic

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as DynamicFieldItem

        // List equality compares elements in order with DynamicFeature's data-class equals, so
        // realtime counts here, unlike in single-feature items.
        if (features != other.features) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Built from the list's content hash, so equal lists give equal hashes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + features.hashCode()
        result = 31 * result + type
        return result
    }

    /**
     * Модель характеристики которая должна быть отражена в поле динамических характеристик
     * @param feature - какая именно характеристика отображается
     * @param realtime - true в том случае, если характеристика может отображаться в режиме реального времени
     */
    data class DynamicFeature(
        val feature: DeviceFeature,
        val realtime: Boolean
    )
}
