/*
 * Holds one measure's outer limits and its normal range.
 */
package com.gardaria.core.data.model

data class BiometryMetric(val minLimit: Double, val maxLimit: Double, val minNormal: Double, val maxNormal: Double)
