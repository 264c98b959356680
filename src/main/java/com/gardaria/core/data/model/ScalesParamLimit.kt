package com.gardaria.core.data.model

import androidx.compose.ui.graphics.Color

data class ScalesParamLimit private constructor(
  val min: Float,
  val max: Float,
  val color: Color,
  val rangeName: String,
) {
  /**
   * Midpoint of the range: min 2, max 10 gives 6.
   */
  val average: Float = max - (max - min) / 2F

  companion object {
    /** One range of a standard with its gauge color and name. */
    fun of(min: Float, max: Float, color: Color, rangeName: String) = ScalesParamLimit(min, max, color, rangeName)
  }
}
