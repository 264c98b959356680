/*
 * Settings for the donut slider: section count, usable sweep angle (360 by default), sizes, colors
 * and optional preset points; indicatorRadius, diameter and showPoints have no defaults and must
 * be passed.
 */
package com.gardaria.core.widgets.circleSlider

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gardaria.core.data.model.RawArcPoint

data class DonutModel(
    val countSection: Int = 1,
    val maxUseAngle: Float = 360f,
    val indicatorRadius: Dp,
    val donutColor: DonutColor = DonutColor(),
    val diameter: Dp,
    val pointsTextSize: TextUnit = 16.sp,
    val pointsTextOffset: Dp = 4.dp,
    val showPoints: Boolean,
    val segmentsOffset: Dp = 2.dp,
    val segmentsWidth: Dp = 4.dp,
    val defaultPoints: List<Map<Double, RawArcPoint>>? = null,
)
