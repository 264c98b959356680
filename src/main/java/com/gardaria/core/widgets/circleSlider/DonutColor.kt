/*
 * Colors for the donut slider; selectedBackground takes whatever indicatorColor is passed, and
 * that is unspecified unless given.
 */
package com.gardaria.core.widgets.circleSlider

import androidx.compose.ui.graphics.Color

data class DonutColor(
    val indicatorColor: Color = Color.Unspecified,
    val focusedBackground: Color = Color.Black.copy(alpha = 0.6f),
    val selectedBackground: Color = indicatorColor,
    val disableDonut: Color = Color.Transparent,
    val enableDonut: Color = Color.Gray,
)
