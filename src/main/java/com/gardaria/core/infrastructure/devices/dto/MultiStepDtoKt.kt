/*
 * Converts MultiStepDto to the domain MultiStep and to a JSON element, and numbers a whole list of
 * steps.
 */
package com.gardaria.core.infrastructure.devices.dto

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.ext.getToJsonElement
import kotlinx.serialization.json.JsonElement

/**
 * toInt().toByte() reverses fromDomain, so 255.0 becomes -1. flags are always 0, and the step
 * counts are narrowed to Byte.
 */
fun MultiStepDto.toDomain(stepNumber: Int, totalSteps: Int): MultiStep = MultiStep(
    flags = 0,
    totalSteps = totalSteps.toByte(),
    step = stepNumber.toByte(),
    program = program.map { it.toInt().toByte() }.toByteArray(),
    values = values,
)

fun MultiStepDto.toJson(): JsonElement =
    values.toMutableMap<DeviceFeature, Any>().apply {
        // The program list sits under the program feature key beside the values, replacing any
        // value already stored there.
        put(DeviceFeature.program, program)
    }.getToJsonElement()

/**
 * Steps are numbered from 0 and share the list size, so three steps become steps 0, 1 and 2, each
 * with totalSteps 3.
 */
fun List<MultiStepDto>.toDomain(): List<MultiStep> = mapIndexed { index, data ->
    data.toDomain(index, size)
}
