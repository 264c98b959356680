package com.gardaria.core.presentation.core.style

import T0.q_2
import app.geometry.a

/**
 * darkColor defaults to color, so one value serves both themes.
 */
data class CustomColor(
    val name: String,
    val color: q_2,
    val harmonized: Boolean,
    var roles: a,
    var isLightTheme: Boolean = true,
    val darkColor: q_2 = color
)
