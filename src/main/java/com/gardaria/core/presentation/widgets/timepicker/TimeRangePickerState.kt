/*
 * Builds the values a time-picker column offers and turns a picked hours, minutes or seconds
 * number into a new picker state. generateValues lays an even grid from the Limit, swaps the parts
 * covered by step rules for each rule's own grid, and clips the result to the requested range. The
 * picked functions replace one part of the time, add up all three parts into seconds, and pass
 * that total, with the same limit and allowed values, to the factory for the current view mode.
 */
package com.gardaria.core.presentation.widgets.timepicker

import com.gardaria.core.data.model.Limit
import com.gardaria.core.domain.common.StepRule
import kotlin.math.max

/**
 * Example: limit 0..60 step 10, range 0..60, one rule 0..20 step 5. The grid is {0,10,...,60}, the
 * rule gives {0,5,10,15,20}, grid values inside 0..20 are dropped, and the result is
 * [0,5,10,15,20,30,40,50,60].
 */
fun Limit.generateValues(
    stepRules: List<StepRule>?,
    rangeStart: Int,
    rangeEnd: Int,
): List<Int> {
    val fullRange: MutableSet<Int> = mutableSetOf();
    val requestedRange: MutableSet<Int> = mutableSetOf();
    // The walk starts at the later of the limit minimum and rangeStart and stops at the earlier of
    // the limit maximum and rangeEnd; values are truncated by toInt.
    var i = max(min.toDouble(), rangeStart.toDouble());
    while(i <= max && i <= rangeEnd) {
        fullRange += i.toInt();
        i += this.step;
    }

    stepRules?.forEach { rule ->
        val min: Double = rule.min ?: Double.NEGATIVE_INFINITY
        val max: Double = rule.max ?: Double.POSITIVE_INFINITY

        var j = max(min, rangeStart.toDouble());
        while(j <= max && j <= rangeEnd) {
            // Values from a rule are kept only inside the Limit's own min..max, so a rule cannot
            // widen the limit.
            if (j >= this.min && j <= this.max) {
                requestedRange += j.toInt()
            }
            j += rule.step;
        }
    }

    // Values covered by a step rule are replaced by the values generated from that rule
    return (if(stepRules != null){
            // The rule values all lie inside their rule's bounds, and every grid value inside
            // those bounds is removed here, so adding requestedRange adds no duplicates.
            fullRange.filterNot { v ->
                stepRules.any { rule ->
                    val min: Double = rule.min ?: Double.NEGATIVE_INFINITY
                    val max: Double = rule.max ?: Double.POSITIVE_INFINITY

                    v.toDouble() in min..max
                }
            }
        }else fullRange)
        .plus(requestedRange)
        .filter { it in rangeStart..rangeEnd }
        .sorted();
}

internal fun TimePickerState.getTotalPickedSeconds(): Int {
    return (hours * 3600) + (minutes * 60) + seconds;
}
/**
 * Any part left null keeps its current value; with 1 h, 2 min, 3 s and seconds = 10 this gives
 * 3600 + 120 + 10 = 3730.
 */
internal fun TimePickerState.totalFromValue(
    seconds: Int? = null,
    minutes: Int? = null,
    hours: Int? = null
): Int {
    val secondsToUse: Int = seconds ?: this.seconds;
    val minutesToUse: Int = minutes ?: this.minutes;
    val hoursToUse: Int = hours ?: this.hours;

    return (hoursToUse * 3600) + (minutesToUse * 60) + secondsToUse;
}
/**
 * The new state is built from a total in seconds, not by setting one field, so the factory for the
 * view mode splits the total again under the same limit and allowed values.
 */
internal fun TimePickerState.secondsPicked(number: Int): TimePickerState {
    val total: Int = totalFromValue(seconds = number);
    return when(viewMode){
        PickerViewMode.HOURS_MINUTES -> {
            TimePickerState.hoursMinutes(
                this.limit,
                total.toDouble(),
                this.allowedValues
            );
        }
        PickerViewMode.MINUTES_SECONDS -> {
            TimePickerState.minutesSeconds(
                this.limit,
                total.toDouble(),
                this.allowedValues
            );
        }
    }
}
internal fun TimePickerState.minutesPicked(number: Int): TimePickerState {
    val total: Int = totalFromValue(minutes = number);
    return when(viewMode){
        PickerViewMode.HOURS_MINUTES -> {
            TimePickerState.hoursMinutes(
                this.limit,
                total.toDouble(),
                this.allowedValues
            );
        }
        PickerViewMode.MINUTES_SECONDS -> {
            TimePickerState.minutesSeconds(
                this.limit,
                total.toDouble(),
                this.allowedValues
            );
        }
    }
}
internal fun TimePickerState.hoursPicked(number: Int): TimePickerState {
    val total: Int = totalFromValue(hours = number);
    return when(viewMode){
        PickerViewMode.HOURS_MINUTES -> {
            TimePickerState.hoursMinutes(
                this.limit,
                total.toDouble(),
                this.allowedValues
            );
        }
        PickerViewMode.MINUTES_SECONDS -> {
            TimePickerState.minutesSeconds(
                this.limit,
                total.toDouble(),
                this.allowedValues
            );
        }
    }
}
