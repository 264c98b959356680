/*
 * Info-field list item of the scales type, which carries only the side it sits on.
 */
package com.gardaria.core.presentation.map.utils.adapters.fields

/**
 * Элемент с полем весов
 */
class ScalesFieldItem(
    val itemSide: ScalesItemSide,
) : InfoFieldItem() {
    override val type = typeScales
    
    enum class ScalesItemSide {
        LEFT,
        MIDDLE,
        RIGHT
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ScalesFieldItem

        // Items compare by side alone, so two items for the same side are equal once
        // LiveListItem's check passes. Hashing the enum keeps hashCode consistent with this.
        if (itemSide != other.itemSide) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + itemSide.hashCode()
        result = 31 * result + type
        return result
    }
}
