/*
 * Holds density, screen width and height in pixels, a drawable resource id and a color scheme,
 * with value equality.
 */
package com.gardaria.core.presentation.map

import androidx.annotation.DrawableRes
import com.gardaria.core.presentation.map.drawing.MapColorSchemeImpl

data class MapScreenConfig(
    val density: Float,
    val screenWidthPx: Float,
    val screenHeightPx: Float,
    @param:DrawableRes val cleanerIconRes: Int,
    val colorScheme: MapColorSchemeImpl,
)
