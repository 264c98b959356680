/*
 * Maps each WeighingMode to the drawable and string resource IDs used to show it.
 */
package com.gardaria.core.data.model

import com.gardaria.core.R

val WeighingMode.iconRes: Int
    get() = when (this) {
        WeighingMode.Child -> R.drawable.ic_newborn_weighing
        WeighingMode.Animal -> R.drawable.ic_animal_weighing
        WeighingMode.Baggage -> R.drawable.ic_baggage_weighing
    }

val WeighingMode.titleRes: Int
    get() = when (this) {
        WeighingMode.Child -> R.string.newborn_weighing
        WeighingMode.Animal -> R.string.animal_weighing
        WeighingMode.Baggage -> R.string.baggage_weighing
    }
