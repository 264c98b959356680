/*
 * Pairs a set of map colors with a drawable resource ID as one theme value.
 */
package com.gardaria.core.data.model

import androidx.annotation.DrawableRes

data class MapTheme(
    val mapColors: MapColors,
    @DrawableRes val icon: Int
)
