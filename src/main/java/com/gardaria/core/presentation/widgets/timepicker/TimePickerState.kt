/*
 * Holds a two-wheel time selection, either hours/minutes or minutes/seconds, plus the allowed
 * trailing values for each leading value. initial builds the allowed second counts from the limit
 * and step rules and groups them by leading unit. One factory then picks the leading value nearest
 * the current time and the allowed trailing value nearest its remainder. limit.defaultValue is
 * used whenever no candidate is found.
 */
package com.gardaria.core.presentation.widgets.timepicker

import com.gardaria.core.data.model.Limit
import com.gardaria.core.domain.common.StepRule
import com.gardaria.core.ext.nearestValueOrNull

data class TimePickerState(
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
    val limit: Limit,
    val hoursList: List<Int>?,
    val minutesList: List<Int>?,
    val secondsList: List<Int>?,
    val allowedValues: Map<Int, List<Int>>,
    val viewMode: PickerViewMode
) {
    companion object {
        fun hoursMinutes(
            limit: Limit,
            timeLimit: Double,
            groups: Map<Int, List<Int>>
        ): TimePickerState {
            val hoursList = groups.keys.toList()
            // For example, timeLimit 5400 targets hour 1. If nearestValueOrNull yields null, the
            // hour comes from defaultValue / 3600.
            val hours = hoursList.nearestValueOrNull(timeLimit.div(3600.0).toInt()) ?: (limit.defaultValue / 3600).toInt()
            val minutesList = groups[hours]
            // The fallback order is the nearest minute, then the first allowed minute, then the
            // default's minutes. For example, 5400 % 3600 = 1800 gives a target of 30.
            val minutes = minutesList?.nearestValueOrNull(timeLimit.rem(3600.0).div(60).toInt()) ?: minutesList?.firstOrNull() ?: (limit.defaultValue % 3600 / 60).toInt()
            // In this mode seconds are fixed at 0 and there is no seconds list.
            return TimePickerState(hours, minutes, 0, limit, hoursList, minutesList, null, groups, PickerViewMode.HOURS_MINUTES)
        }

        fun minutesSeconds(
            limit: Limit,
            timeLimit: Double,
            groups: Map<Int, List<Int>>
        ): TimePickerState {
            val minutesList = groups.keys.toList()
            val minutes = minutesList.nearestValueOrNull(timeLimit.div(60.0).toInt()) ?: (limit.defaultValue / 60).toInt()
            val secondsList = groups[minutes]
            // For example, timeLimit 125 targets minute 2 and second 5.
            val seconds = secondsList?.nearestValueOrNull(timeLimit.rem(60).toInt()) ?: secondsList?.firstOrNull() ?: (limit.defaultValue % 60).toInt()
            return TimePickerState(0, minutes, seconds, limit, null, minutesList, secondsList, groups, PickerViewMode.MINUTES_SECONDS)
        }

        fun initial(limit: Limit, timeLimit: Double, stepList: List<StepRule>?, viewMode: PickerViewMode): TimePickerState {
            // The limit's min and max are truncated to Int before the values are generated.
            val values =
                limit.generateValues(stepList, limit.min.toInt(), limit.max.toInt())
            return when(viewMode) {
                PickerViewMode.HOURS_MINUTES -> {
                    val map = mutableMapOf<Int, MutableList<Int>>()
                    // For example, 5430 maps to hour 1 and minute 30, dropping the 30 seconds.
                    // Values differing only in seconds therefore add duplicate minutes, and the
                    // keys keep their first-seen order.
                    values.forEach { value ->
                        val hours = value / 3600
                        val minutes = (value % 3600) / 60
                        map.getOrPut(hours) { mutableListOf() }.add(minutes)
                    }
                    hoursMinutes(limit, timeLimit, map)
                }
                PickerViewMode.MINUTES_SECONDS -> {
                    val map = mutableMapOf<Int, MutableList<Int>>()
                    // For example, 125 maps to minute 2 and second 5.
                    values.forEach { value ->
                        val minutes = value / 60
                        val seconds = value % 60
                        map.getOrPut(minutes) { mutableListOf() }.add(seconds)
                    }
                    minutesSeconds(limit, timeLimit, map)
                }
            }
        }
    }
}
