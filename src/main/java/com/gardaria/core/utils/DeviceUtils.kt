package com.gardaria.core.utils

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.hasMultisteps

val supportedPresetFeatures = listOf(
    DeviceFeature.temperature,
    DeviceFeature.speed,
    DeviceFeature.humidity,
    DeviceFeature.ioniser,
    DeviceFeature.stream_warm,
    DeviceFeature.volume,
    DeviceFeature.backlight,
    DeviceFeature.timer,
    DeviceFeature.ultraviolet,
    DeviceFeature.keep_warm,
    DeviceFeature.damper,
    DeviceFeature.smart_mode,
    DeviceFeature.bss,
    DeviceFeature.turbo,
    DeviceFeature.night,
    DeviceFeature.water_tank,
    DeviceFeature.amount,
    DeviceFeature.pressure,
    DeviceFeature.weight,
)

/**
 * On a multistep device the current step's program takes priority over "Mode". A missing step
 * index, a missing list or an index out of range falls back to "Mode".
 */
fun DeviceState.getMode(device: Device): ByteArray? {
    if (device.hasMultisteps) {
        val currentStep = this["CurrentStep"] as? Int
        val multiSteps = this["MultiSteps"] as? List<*>
        val step = if (currentStep != null && multiSteps != null) {
            // A hard cast: an element that is not a MultiStep throws instead of falling back.
            multiSteps.getOrNull(currentStep) as MultiStep?
        } else {
            null
        }
        if (step != null) {
            return step.program
        }
    }
    return this["Mode"] as? ByteArray
}
