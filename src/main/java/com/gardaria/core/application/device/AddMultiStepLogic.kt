/*
 * Appends one step to the selected device's multi-step program by cloning the first step of the
 * default state for the current mode. It reads "MultiSteps" and "Mode" from the selected state and
 * checks the program's multi_step limit. When the timer is a multi-step feature, it also checks
 * the summed step timers against the tighter of the device's full-time and per-step limits,
 * emitting MaxTimeStepError when there is no room. The grown list, with CurrentStep on the new
 * last step and DelayStart reset, goes to onDeviceStateValuesSelected after the preset is cleared.
 * Any missing or empty input ends the call silently.
 */
package com.gardaria.core.application.device

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.Limit
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.utils.DeviceUtils

import kotlin.math.min

internal suspend fun DeviceViewModel.AddMultiStepLogic() {
    userDeviceItem.value?.device?.let { device ->
        getSelectedDeviceState()["MultiSteps"]?.let { multiSteps ->
            if (multiSteps is List<*>) {
                // The List check does not verify element types, so the stored value must really be
                // an ArrayList of MultiStep, because add below mutates it in place.
                @Suppress("unchecked_cast")
                val programSteps = multiSteps as ArrayList<MultiStep>
                if (programSteps.isNotEmpty()) {
                    // When Mode is absent or not a ByteArray, the disabled program path is used to
                    // look up defaults and limits.
                    val programType = getSelectedDeviceState()["Mode"] as? ByteArray ?: DeviceUtils.getDisabledProgramPath(device)
                    DeviceUtils.getDefaultDeviceState(device, programType)["MultiSteps"]?.let { defaultMultiSteps ->
                        if (defaultMultiSteps is List<*>) {
                            @Suppress("unchecked_cast")
                            val defaultProgramSteps = defaultMultiSteps as ArrayList<MultiStep>
                            if (defaultProgramSteps.isNotEmpty()) {
                                // A missing limit becomes 0..0, and equal min and max block
                                // adding.
                                val existingStepsLimit = DeviceUtils.getProgramFeatureLimits(device, DeviceUtils.getProgramPath(device, programType), DeviceFeature.multi_step) ?: Limit(0.0, 0.0, 0.0)
                                // Example: min 1, max 4 with 3 steps gives 3 < 4, so a step is
                                // added, while 4 steps add nothing; equal min and max means the
                                // step count is fixed.
                                if (existingStepsLimit.min != existingStepsLimit.max && programSteps.size < existingStepsLimit.max) {
                                    // A new HashMap, so setting the timer below leaves the default
                                    // step's own map untouched.
                                    val defaultMultiStep = HashMap(defaultProgramSteps[0].values)
                                    if (DeviceUtils.isMultiStepFeature(device, DeviceFeature.timer)) {
                                        var currentDelay = 0

                                        // Each timer is truncated with toInt before summing, so
                                        // timers 2.7 and 1.5 give 3.
                                        programSteps.forEach { step ->
                                            currentDelay += (step.values.getOrElse(DeviceFeature.timer) { 0.0 }).toInt()
                                        }

                                        // Missing params leave that bound effectively unlimited.
                                        val mainTimeLimit = device.params?.maxFullTime ?: Double.MAX_VALUE
                                        val stepTimeLimit = device.params?.maxStepsTime ?: Double.MAX_VALUE

                                        val timeLimit = min(mainTimeLimit, stepTimeLimit)
                                        val defaultTimerValue = defaultProgramSteps[0].values.getOrElse(
                                            DeviceFeature.timer) { 0.0 }
                                        // Example: limit 60, existing timers totalling 50, default
                                        // timer 20: 50 + 20 = 70 > 60, so the event carries 60 and
                                        // no step is added.
                                        if (currentDelay >= timeLimit || currentDelay + defaultTimerValue > timeLimit) {
                                            _eventsFlow.emit(
                                                DeviceViewModel.Event.MaxTimeStepError(
                                                    timeLimit.toInt()
                                                )
                                            )
                                            return
                                        }
                                        // Shorten the new step's timer so the total stays within the limit
                                        val maxTimerValue = timeLimit - currentDelay
                                        val availableDelay = if (defaultTimerValue > maxTimerValue) maxTimerValue else defaultTimerValue
                                        defaultMultiStep[DeviceFeature.timer] = availableDelay
                                    }
                                    // The new step takes its flags and program from the default
                                    // first step.
                                    val newStepFlags = defaultProgramSteps[0].flags.toInt()
                                    // The current size is the new step's zero-based index, e.g. 3
                                    // existing steps give step 3.
                                    programSteps.add(
                                        MultiStep(
                                            flags = newStepFlags.toByte(),
                                            step = programSteps.size.toByte(),
                                            program = defaultProgramSteps[0].program,
                                            values = defaultMultiStep
                                        )
                                    )
                                    // Every step is rebuilt with copy, passing the list's new size
                                    // as the second argument, so all entries get the same value.
                                    val newProgramSteps = programSteps.map { it ->
                                        it.copy(it.flags, programSteps.size.toByte())
                                    }.toMutableList()
                                    // CurrentStep is the last index, e.g. 4 steps give 3.
                                    val newState = DeviceState().apply {
                                        putAll(
                                            listOf(
                                                "MultiSteps" to newProgramSteps,
                                                "CurrentStep" to newProgramSteps.size - 1,
                                                "DelayStart" to 0.0
                                            )
                                        )
                                    }
                                    clearSelectedPresetItem()

                                    onDeviceStateValuesSelected(newState)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
