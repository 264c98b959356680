/*
 * Turns an expendable's value into a fill fraction from 0 to 1, clamped to that range and flipped
 * for ascending order; a null value counts as 0.
 */
@file:JvmName("ExpendableItemKt")

package com.gardaria.core.data.model

import com.gardaria.core.domain.device.params.expendables.ExpendableInfo
import com.gardaria.core.domain.device.params.expendables.ExpendableOrder

fun ExpendableItem.progress() = info.progress(value ?: 0)

// Ascending order counts down from full, so the fraction is inverted.
fun ExpendableInfo.progress(value: Int): Float {
    // E.g. 150 against a maxValue of 100 gives 1.5, clamped to 1.0.
    val progress = (value.toDouble() / this.maxValue).coerceIn(0.0, 1.0).toFloat()
    return when (this.order) {
        ExpendableOrder.Asc -> 1 - progress
        // A missing order is handled like descending.
        ExpendableOrder.Desc, null -> progress
    }
}
