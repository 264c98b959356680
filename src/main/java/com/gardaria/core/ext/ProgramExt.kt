/*
 * Builds a device instruction filled with default feature values for a program path, and merges
 * those defaults into an existing instruction. getDefaultProgramValues resolves the path through
 * DeviceUtils and collects each program's limit defaults. On multi-step devices it also builds one
 * MultiStep per step by following each program's follow link. withDefaultProgramValues calls it
 * with the instruction's own program and lets the instruction's values and non-empty steps
 * override the defaults.
 */
package com.gardaria.core.ext

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.utils.DeviceUtils

fun Device.getDefaultProgramValues(path: ByteArray? = null): DeviceInstruction {
    val map = hashMapOf<DeviceFeature, Double>()
    val commandValues = ArrayList<MultiStep>()
    var startProgramNumber = if (path != null && path.isNotEmpty()) path else DeviceUtils.getDefaultProgramPath(this)
    val featureList = this.features ?: listOf()
    val mPath = DeviceUtils.getProgramPath(this, startProgramNumber)
    // Walking the path backwards lets entries nearer its start overwrite later ones, so the first
    // program's default wins.
    mPath.asReversed().forEach { program ->
        program.limits?.forEach { (feature, limit) ->
            map[feature] = limit.defaultValue
        }
    }
    val list = if (DeviceUtils.hasMultiSteps(this)) {
        val multiLimits = DeviceUtils.getProgramFeatureLimits(this, mPath, DeviceFeature.multi_step)
        if (multiLimits != null) {
            val iterator: Int
            // A non-positive max gives one step from the start program; otherwise the multi_step
            // default sets the step count.
            if (multiLimits.max <= 0) {
                val tempPath = DeviceUtils.getProgramPath(this, startProgramNumber)
                val tempMap = hashMapOf<DeviceFeature, Double>()
                featureList.forEach { feature ->
                    if (DeviceUtils.isMultiStepFeature(this, feature)) {
                        val limit =
                            DeviceUtils.getProgramFeatureLimits(this, tempPath, feature) ?: return@forEach
                        tempMap[feature] = limit.defaultValue
                    }
                }
                commandValues.add(
                    MultiStep(program = startProgramNumber, values = tempMap)
                )
            } else {
                iterator = multiLimits.defaultValue.toInt()
                for (i in 0 until iterator) {
                    val tempPath = DeviceUtils.getProgramPath(this, startProgramNumber)
                    val tempMap = hashMapOf<DeviceFeature, Double>()
                    featureList.forEach { feature ->
                        if (DeviceUtils.isMultiStepFeature(this, feature)) {
                            val limit =
                                DeviceUtils.getProgramFeatureLimits(this, tempPath, feature) ?: return@forEach
                            tempMap[feature] = limit.defaultValue
                        }
                    }
                    commandValues.add(
                        MultiStep(program = startProgramNumber, values = tempMap)
                    )
                    // Each step moves to the follow of the path's first program, e.g. a default of
                    // 3 gives steps for P, its follow and that one's follow; the returned program
                    // is the value left after the last move.
                    startProgramNumber =
                        tempPath.firstOrNull()?.follow ?: startProgramNumber
                }
            }
        }
        // Steps are numbered from 0 with totalSteps set to the count; without multi_step limits
        // this list is empty, not null.
        commandValues.mapIndexed { index, multiStep ->
            multiStep.copy(totalSteps = commandValues.size.toByte(), step = index.toByte())
        }.toMutableList()
    } else {
        null
    }
    return DeviceInstruction(
        program = startProgramNumber,
        values = map.ifEmpty { null },
        steps = list
    )
}

fun DeviceInstruction.withDefaultProgramValues(device: Device): DeviceInstruction {
    val program = program ?: return this
    val defaults = device.getDefaultProgramValues(program)
    // Own values are put over the defaults so they win; with no default values the instruction's
    // values are kept.
    val mergedValues = defaults.values?.toMutableMap()?.apply {
        putAll(this@withDefaultProgramValues.values.orEmpty())
    } ?: values
    return copy(
        program = program,
        values = mergedValues,
        steps = steps?.takeIf { it.isNotEmpty() } ?: defaults.steps
    )
}
