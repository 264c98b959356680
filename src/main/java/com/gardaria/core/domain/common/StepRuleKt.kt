package com.gardaria.core.domain.common

import com.gardaria.core.data.model.Limit
import java.math.BigDecimal
import kotlin.math.roundToInt

fun List<StepRule>.isValueValid(value: Double): Boolean {
    if (isEmpty()) {
        return false
    }
    return any { it.isValueValid(value) }
}

// Maps a progress fraction inside the limit to a value snapped to the step of the matching rule.
fun List<StepRule>.convertProgressToValue(
    limit: Limit,
    progress: Float
): Double? {
    val attributeValue = limit.min + (limit.max - limit.min) * progress
    // Bounds are inclusive here; limit 0..10 at 0.45 gives 4.5, and step 2 snaps it to 4.0.
    return this
        .find { attributeValue >= it.getMinValue() && attributeValue <= it.getMaxValue() }?.let {
            (attributeValue / it.step).roundToInt() * it.step
        }
}

fun StepRule.isValueValid(value: Double): Boolean {
    val isGreaterOrEqualThanMin = value >= getMinValue()
    val isLessOrEqualThanMax = value <= getMaxValue()
    // Step 0 skips the multiple check, since x % 0.0 is NaN.
    val isMultipleOfStep = step == 0.0 ||
        BigDecimal.valueOf(value).remainder(BigDecimal.valueOf(step)).compareTo(BigDecimal.ZERO) == 0

    return isLessOrEqualThanMax && isGreaterOrEqualThanMin && isMultipleOfStep
}

fun StepRule.getMaxValue(): Double {
    return max ?: Double.MAX_VALUE
}


fun StepRule.getMinValue(): Double {
    // A null min falls back to the lowest finite double, so zero and negatives are accepted.
    return min ?: -Double.MAX_VALUE
}

val List<Int>.enabled: Boolean
    get() = firstOrNull() ?: 0 > lastOrNull() ?: 0
