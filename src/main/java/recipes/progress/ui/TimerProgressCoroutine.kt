/*
 * Writes the current step's remaining seconds into timerState and reports a progress fraction
 * through onProgress on each run. Elapsed time comes from clockState against startMillis. The
 * remaining time depends on whether the timer is running or paused, and on whether stepIndex is
 * before, after or at activeStepIndex. The progress part reads timerState back, so it sees what
 * the first part wrote.
 */
package recipes.progress.ui

import Fd.D_2
import com.ixleto.iot.presentation.device.recipes.progress.getTimerStep
import com.ixleto.iot.presentation.device.recipes.progress.setTimerStep
import com.gardaria.core.api.commands.isTimerPaused
import com.gardaria.core.data.model.Step
import kotlin.jvm.internal.Ref
import z0.Y_2
import z0.j0_2

class TimerProgressCoroutine(
    private val startMillis: Long,
    private val clockState: j0_2,
    private val targetRef: Ref.ObjectRef<Int?>,
    private val isRunning: Boolean,
    private val stepTime: Double?,
    private final val totalTime: Int,
    private val steps: List<Step>,
    private final val stepIndex: Int,
    private final val activeStepIndex: Int,
    private val onProgress: Function1<Float, Unit>,
    private val startState: j0_2,
    private val countdownState: j0_2,
    private val timerState: Y_2
) : suspend (D_2) -> Unit {

    override suspend fun invoke(scope: D_2) {
        val startTime = this.startMillis
        val elapsed = if (startTime > 0L) {
            val diffMillis = this.clockState.j() - startTime
            // Long division truncates, so 45,900 ms after the start counts as 45 seconds; a
            // startMillis of 0 or less counts as no time elapsed.
            diffMillis / 1000
        } else {
            0L
        }

        // Clamp negative elapsed time to zero
        val elapsedSeconds = if (elapsed < 0.0) 0.0 else elapsed.toDouble()

        // A null target ends the run before timerState is written or onProgress is called.
        val latestStep = this.targetRef.element ?: return
        val remainingTime = this.stepTime
        val progressState = this.timerState

        // Fallback time when the step time is missing or negative
        val fallbackTime = if (remainingTime != null && remainingTime >= 0.0) remainingTime else 0.0

        // Main timer calculation logic
        if (!this.isRunning) {
            setTimerStep(progressState, fallbackTime)
        } else if (isTimerPaused(latestStep)) {
            // Starts from totalTime and subtracts the time of each later step. For example,
            // totalTime 300 with step times 60, 90 and 120 at stepIndex 0 leaves 90, and a result
            // below 0 becomes 0.
            var accumulated = this.totalTime.toDouble()
            for ((index, step) in this.steps.withIndex()) {
                if (index > this.stepIndex) {
                    accumulated -= step.time
                }
            }
            val pausedTime = if (accumulated < 0.0) 0.0 else accumulated
            setTimerStep(progressState, pausedTime)
        } else {
            val stepCompare = this.stepIndex < this.activeStepIndex
            if (stepCompare) {
                setTimerStep(progressState, fallbackTime)
            } else if (this.stepIndex > this.activeStepIndex) {
                setTimerStep(progressState, 0.0)
            } else {
                // At the active step, the remaining time is the target minus whole elapsed
                // seconds: a target of 120 with 45 seconds gone gives 75, and with 130 seconds
                // gone gives 0.
                val directionTime = (this.targetRef.element as Number).toInt() - elapsedSeconds.toInt()
                val clampedDirTime = if (directionTime >= 0) directionTime.toDouble() else 0.0
                setTimerStep(progressState, clampedDirTime)
            }
        }

        // Progress calculation section (applies to all branches)
        val progressCheck = getTimerStep(progressState)
        if (progressCheck == 0.0) {
            this.onProgress.invoke(0.0f)
        } else {
            // Handle step timer progress calculation
            if (this.isRunning) {
                val target = this.targetRef.element
                if ((target == null || target != 0) && this.startState.j() != 0L && this.countdownState.j() != 0L) {
                    val currentStep = getTimerStep(progressState)
                    // With stepTime null, the total equals currentStep, so the ratio comes out as
                    // 0.
                    val totalSeconds = if (remainingTime != null) remainingTime else getTimerStep(progressState)
                    // For example, stepTime 120 with 75 seconds remaining gives 1 - 75/120 =
                    // 0.375.
                    val progressRatio = 1.0 - (currentStep / totalSeconds)
                    this.onProgress.invoke(progressRatio.toFloat())
                    return
                }
            }
            this.onProgress.invoke(0.0f)
        }
    }
}
