/*
 * Works out how many timer seconds a slider should show and turns that into a progress fraction
 * through limit. When the observed state equals expectedState, the seconds come from the live
 * timer: a base total, a paused value, a count-up past the last step, or a countdown over the
 * remaining steps. Otherwise they come from configured values. onProgress is called only when the
 * new progress differs from lastProgress.
 */
package app.controls.widgets

import androidx.compose.runtime.State
import com.gardaria.core.api.commands.isTimerPaused
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.getConvertValueToProgress
import com.gardaria.core.utils.DeviceUtils
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope

// Coroutine that updates timer progress
internal class TimerProgressUpdate(
    private val device: Device,
    private val startTime: Long,
    private val expectedState: DeviceState,
    private val state: State<DeviceState>,
    private val timerValue: Int?,
    private val baseTimer: Int,
    private val multiSteps: List<MultiStep>?,
    private val pausedValue: Int,
    private val stepIndex: Int,
    private val layoutItem: DeviceLayoutItem,
    private val limit: com.gardaria.core.data.model.Limit?,
    private val lastProgress: Float,
    private val onProgress: (Float) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentTime = System.currentTimeMillis()
        val hasMultiSteps = DeviceUtils.hasMultiSteps(device)
        // Elapsed time is whole seconds since startTime. It is 0 when startTime is not positive
        // and is never negative; for example, 12,500 ms gives 12.
        val elapsedSeconds = if (startTime > 0L) {
             max(0.0, (currentTime - startTime) / 1000.0).toInt()
        } else {
            0
        }
        val timerState = state.value
        val bufferTimer: Int?
        if (expectedState == timerState) {
             // A non-null timerValue with baseTimer above 0 takes priority over every other case
             // and shows baseTimer plus all step timers.
             bufferTimer = if (timerValue != null && baseTimer > 0) {
            val total = baseTimer +
                    (multiSteps?.sumOf { step: MultiStep -> (step.values[DeviceFeature.timer] ?: 0.0) } ?: 0.0)
                 total.toInt()
        } else if (timerValue != null && timerValue.isTimerPaused()) {
            pausedValue
        } else if (hasMultiSteps && multiSteps != null && stepIndex >= multiSteps.size) {
            timerValue?.plus(elapsedSeconds)
        } else {
                 if (multiSteps != null && timerValue != null) {
                     // Only steps numbered after stepIndex are added. Example: timerValue 60,
                     // steps 1, 2 and 3 with 30, 20 and 10 seconds, stepIndex 1 and 12 s elapsed
                     // give 60 + 20 + 10 - 12 = 78.
                     var total = timerValue.toDouble() + 
                             multiSteps.sumOf { step: MultiStep ->
                                 if (step.step > stepIndex) (step.values.get(DeviceFeature.timer) ?: 0.0) else 0.0
                             }
                     total -= elapsedSeconds
                     max(0, total.toInt())
                 } else {
                     timerValue?.minus(elapsedSeconds)?.coerceAtLeast(0)
                 }
        }
        } else {
            // When not in the expected state, a total_time item shows the sum of all step timers.
            // A multi-step timer feature shows the current step's timer, or null if stepIndex is
            // out of range. Any other item shows timerValue.
            bufferTimer = if (layoutItem.measure == "total_time") {
                multiSteps?.sumOf { step: MultiStep -> step.values.get(DeviceFeature.timer) ?: 0.0 }?.toInt()
            } else if (DeviceUtils.isMultiStepFeature(device, DeviceFeature.timer)) {
                 val stepSource = multiSteps?.getOrNull(stepIndex)
                    val timerValueFromStep = stepSource?.values?.get(DeviceFeature.timer)
                    if (multiSteps != null) {
                        timerValueFromStep?.toInt()
                    } else {
                         null
                    }
            } else {
                timerValue
            }
        }
        val progress = if (limit != null) {
            // A null result counts as 0 seconds.
            limit.getConvertValueToProgress(bufferTimer?.toDouble() ?: 0.0)
        } else {
            0.0f
        }
        // Equal progress is not reported, so unchanged ticks cause no callback.
        if (lastProgress != progress) {
            onProgress(progress)
        }
    }
}
