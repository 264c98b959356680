package com.gardaria.core.data.model

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.gardaria.core.R
import java.util.Locale

/**
 * The ranges of one body measure (low, normal, high) that the scales gauge draws side by side.
 */
class ScalesParamStandard(val limits: List<ScalesParamLimit>) {

    val limitCount: Int get() = limits.size

    /** The bounds of each range, shown over its section, e.g. "10.0–21.0". */
    val stringList: List<String> =
        limits.map { String.format(Locale.getDefault(), "%.1f–%.1f", it.min, it.max) }

    /**
     * The section of the value and its position inside it (0 at min, 1 at max). Values beyond the
     * outer bounds sit at the ends; null without a value.
     */
    fun getSectRatio(value: Float?): Pair<Int, Float>? {
        if (value == null || limits.isEmpty()) return null
        val index = limits.indexOfFirst { value < it.max }.takeIf { it != -1 } ?: limits.lastIndex
        val limit = limits[index]
        val ratio = if (limit.max > limit.min) (value - limit.min) / (limit.max - limit.min) else 0f
        return index to ratio.coerceIn(0f, 1f)
    }

    companion object {
        /**
         * The standard of the measure for the user's metrics (sex, age, weight); null for measures
         * without one or without metrics.
         */
        fun getStandard(
            measure: DeviceLayoutItemMeasures?,
            metrics: BiometryMetrics?,
            context: Context,
        ): ScalesParamStandard? {
            metrics ?: return null
            val metric = when (measure) {
                DeviceLayoutItemMeasures.biometry_fat -> metrics.fat
                DeviceLayoutItemMeasures.biometry_water -> metrics.water
                DeviceLayoutItemMeasures.biometry_visceral_fat -> metrics.visceralFat
                DeviceLayoutItemMeasures.biometry_subcut_fat -> metrics.subcutFat
                DeviceLayoutItemMeasures.biometry_muscle_rate -> metrics.muscle
                DeviceLayoutItemMeasures.biometry_muscle_mass -> metrics.muscleWeight
                DeviceLayoutItemMeasures.biometry_bone_mass -> metrics.bone
                DeviceLayoutItemMeasures.biometry_sm -> metrics.smm
                DeviceLayoutItemMeasures.biometry_protein_level -> metrics.protein
                else -> null
            } ?: return null
            return ScalesParamStandard(
                listOf(
                    ScalesParamLimit.of(metric.minLimit.toFloat(), metric.minNormal.toFloat(), Color(0xFF4FC3F7), context.getString(R.string.scales_range_low)),
                    ScalesParamLimit.of(metric.minNormal.toFloat(), metric.maxNormal.toFloat(), Color(0xFF66BB6A), context.getString(R.string.scales_range_normal)),
                    ScalesParamLimit.of(metric.maxNormal.toFloat(), metric.maxLimit.toFloat(), Color(0xFFFFA726), context.getString(R.string.scales_range_high)),
                )
            )
        }
    }
}
