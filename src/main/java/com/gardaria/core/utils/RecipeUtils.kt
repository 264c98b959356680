/*
 * Estimates a recipe variation's total run time in seconds by adding up each step's timer and
 * using the program's default timer where a step has none.
 */
package com.gardaria.core.utils

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.Step
import com.gardaria.core.data.model.Variation

object RecipeUtils {
    fun getVariationTotalTimeSeconds(
        device: Device,
        variation: Variation?,
        stepsWhiteList: List<Step>? = null,
    ): Int {
        // Counting starts at the first step allowed by the white list
        val firstStep = variation?.steps?.firstOrNull {
            return@firstOrNull stepsWhiteList == null || it in stepsWhiteList
        }

        // Steps before the first allowed one are skipped, but every later step counts even if it
        // is not in the white list. If no step matches, firstStep is null, everything is dropped
        // and the total is 0. A null variation also gives 0.
        return variation?.steps?.dropWhile { it != firstStep }
            ?.sumOf { step ->
                val timer = step.instruction?.action?.values?.get(DeviceFeature.timer) ?: 0.0
                // toInt truncates fractional seconds, e.g. a timer of 90.7 counts as 90.
                var time = timer.toInt()

                // Without an explicit timer the program's default timer is used
                if (timer == 0.0) {
                    // A step with no program, or with no timer limits for its program, adds
                    // nothing.
                    step.instruction?.action?.program
                        ?.let { program ->
                            time += DeviceUtils
                                .getProgramFeatureLimits(
                                    device,
                                    programs = DeviceUtils.getProgramPath(device, program),
                                    deviceFeature = DeviceFeature.timer
                                )
                                ?.defaultValue
                                ?.toInt() ?: 0
                        }
                }

                return@sumOf time
            } ?: 0
    }
}
