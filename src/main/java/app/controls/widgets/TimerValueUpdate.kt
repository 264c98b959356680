/*
 * Works out the number of seconds a device timer should show and stores its formatted text in a
 * state holder. When the passed state equals the state holder's current value, the figure comes
 * from the live value, the elapsed time since the state was sent, and the multi-step timer values.
 * Otherwise it comes from the layout item's measure or the step configuration. The basic variant
 * runs the same live path but its fallback has no per-step case.
 */
package app.controls.widgets

import android.content.Context
import com.gardaria.core.api.commands.isTimerPaused
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.ext.formatTimerValue
import com.gardaria.core.utils.DeviceUtils
import runtime.AccessControlState
import runtime.ComposeState

/**
 * Measure name that selects the sum of all step timer values in the fallback branch.
 */
private const val TOTAL_TIME = "total_time"

@Suppress("FunctionName")
suspend fun updateTimerValue(
    config: Device,
    stateSentTime: Long,
    state: DeviceState,
    stateState: ComposeState<DeviceState>,
    stateValue: Int?,
    selectedTimerValue: Int,
    multiSteps: List<MultiStep>?,
    pausedState: Int,
    selectedStep: Int,
    item: DeviceLayoutItem,
    timerValue: AccessControlState<String>,
    context: Context
) {
    val now = System.currentTimeMillis()
    val hasMultiSteps = DeviceUtils.hasMultiSteps(config)
    // A send time of zero or less means no elapsed time is counted, and a send time in the future
    // is clamped to zero below.
    var elapsedSeconds = if (stateSentTime > 0L) (now - stateSentTime) / 1000.0 else 0.0
    if (elapsedSeconds < 0.0) elapsedSeconds = 0.0

    // Equality with the held state picks the live branch; a null live value yields null, which is
    // still passed on to the formatter.
    val prettyFormat = if (state == stateState.value) {
        if (stateValue != null) {
            // A positive selected value wins: it is added to every step's timer value, whether
            // that step is past or future.
            if (selectedTimerValue > 0) {
                val baseDuration = selectedTimerValue.toDouble()
                val additionalDuration =
                    multiSteps?.sumOf { it.values[DeviceFeature.timer] ?: 0.0 } ?: 0.0
                (baseDuration + additionalDuration).toInt()
            } else if (isTimerPaused(stateValue)) {
                pausedState
            } else if (hasMultiSteps && multiSteps != null && selectedStep >= multiSteps.size) {
                stateValue + elapsedSeconds.toInt()
            } else {
                // Example: live value 120, selectedStep 1, steps 1, 2 and 3 with timers 60, 30 and
                // 45 add 75, giving 195. After 10.7 s, 10 whole seconds are subtracted, so 185 is
                // shown. The result is floored at 0.
                val totalFutureTime = stateValue.toDouble() +
                        (multiSteps?.sumOf {
                            if (it.step > selectedStep) it.values[DeviceFeature.timer] ?: 0.0 else 0.0
                        } ?: 0.0)
                (totalFutureTime.toInt() - elapsedSeconds.toInt()).coerceAtLeast(0)
            }
        } else null
    } else {
        val measure = item.measure
        when {
            // Steps without a timer value count as 0, but a null step list gives null here, not 0.
            measure == TOTAL_TIME ->
                multiSteps?.sumOf { it.values[DeviceFeature.timer] ?: 0.0 }?.toInt()

            // Uses the timer of the step at selectedStep's list index; an index out of range gives
            // null.
            DeviceUtils.isMultiStepFeature(config, DeviceFeature.timer) ->
                multiSteps?.getOrNull(selectedStep)
                    ?.values
                    ?.get(DeviceFeature.timer)
                    ?.toInt()

            else ->
                stateValue
        }
    }

    // Runs on every path, so the holder is overwritten even when the result is null.
    timerValue.value = formatTimerValue(item, context, config, prettyFormat)
}

/* Basic Version */
@Suppress("FunctionName")
suspend fun updateTimerValueBasic(
    config: Device,
    stateSentTime: Long,
    state: DeviceState,
    stateState: ComposeState<DeviceState>,
    stateValue: Int?,
    selectedTimerValue: Int,
    multiSteps: List<MultiStep>?,
    pausedState: Int,
    selectedStep: Int,
    item: DeviceLayoutItem,
    timerValue: AccessControlState<String>,
    context: Context
) {
    val now = System.currentTimeMillis()
    val hasMultiSteps = DeviceUtils.hasMultiSteps(config)
    var elapsedSeconds = if (stateSentTime > 0L) (now - stateSentTime) / 1000.0 else 0.0
    if (elapsedSeconds < 0.0) elapsedSeconds = 0.0

    // Same live calculation as updateTimerValue, including the count-up case once selectedStep
    // runs past the step list.
    val prettyFormat = if (state == stateState.value) {
        if (stateValue != null) {
            if (selectedTimerValue > 0) {
                val baseDuration = selectedTimerValue.toDouble()
                val additionalDuration =
                    multiSteps?.sumOf { it.values[DeviceFeature.timer] ?: 0.0 } ?: 0.0
                (baseDuration + additionalDuration).toInt()
            } else if (isTimerPaused(stateValue)) {
                pausedState
            } else if (hasMultiSteps && multiSteps != null && selectedStep >= multiSteps.size) {
                stateValue + elapsedSeconds.toInt()
            } else {
                val totalFutureTime = stateValue.toDouble() +
                        (multiSteps?.sumOf {
                            if (it.step > selectedStep) it.values[DeviceFeature.timer] ?: 0.0 else 0.0
                        } ?: 0.0)
                (totalFutureTime.toInt() - elapsedSeconds.toInt()).coerceAtLeast(0)
            }
        } else null
    } else {
        val measure = item.measure
        when {
            // With no per-step case, a multi-step timer feature falls through to the raw state
            // value.
            measure == TOTAL_TIME ->
                multiSteps?.sumOf { it.values[DeviceFeature.timer] ?: 0.0 }?.toInt()

            else ->
                stateValue
        }
    }
    timerValue.value = formatTimerValue(item, context, config, prettyFormat)
}
