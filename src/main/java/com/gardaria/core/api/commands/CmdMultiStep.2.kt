package com.gardaria.core.api.commands

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.getMultiStepFeatures
import com.gardaria.core.data.model.payloadSizeByFeature
import com.gardaria.core.ext.getMqttNames
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.mqtt.commands.getJoinedTopic

import java.util.HashMap

/**
 * Three fixed bytes, plus one byte per program level, plus each feature's own size. The program
 * feature is skipped because the level term already counts it. For example, level 2 with features
 * of sizes 2 and 1 gives 3 + 2 + 3 = 8.
 */
val Device.payloadSize: Int
    get() {
        val featureFeatures = getMultiStepFeatures()
        return 3 + DeviceUtils.getProgramsLevel(this) +
                featureFeatures.sumOf {
                    if (it == DeviceFeature.program) {
                        return@sumOf 0
                    }
                    payloadSizeByFeature(it) ?: 0
                }
    }

fun Device.mqttMapToMultiStep(payload: Map<String, Any>): MultiStep {
    val values: HashMap<DeviceFeature, Double> = hashMapOf()
    // Numbers in the MQTT map arrive as Double. A missing or non-numeric field becomes 0.
    val flags = (payload["flags"] as? Double)?.toInt() ?: 0
    val totalSteps = (payload["totalSteps"] as? Double)?.toInt() ?: 0
    val step = (payload["step"] as? Double)?.toInt() ?: 0
    val mqttMap = this.getMqttNames() ?: mapOf()
    val program = try {
        // A level of 1 or less carries mode as one number, higher levels as a list. A list holding
        // any non-Double gives null, which falls back to the disabled program path.
        if (DeviceUtils.getProgramsLevel(this) <= 1)
            byteArrayOf((payload["mode"] as? Double)?.toInt()?.toByte() ?: 0)
        else
            (payload["mode"] as? List<*>)?.takeIf { it.all { v -> v is Double } }
                ?.map { (it as Double).toInt().toByte() }?.toByteArray()
    } catch (e: Exception) {
        Log.e(CmdMultiStep.TAG, "failed to parse mqtt payload", e)
        null
    } ?: DeviceUtils.getDisabledProgramPath(this)

    this.getMultiStepFeatures().forEach { feature ->
        if (feature == DeviceFeature.program) return@forEach
        val path = feature.featureTopic(mqttMap) ?: return@forEach
        val key = path.getJoinedTopic() ?: return@forEach
        // A feature missing from the payload reads as 0.0.
        values[feature] = payload[key] as? Double ?: 0.0
    }
    return MultiStep(flags.toByte(), totalSteps.toByte(), step.toByte(), program, values)
}

fun Device.multiStepToMqttMap(step: MultiStep): Map<String, Any> {
    val result = hashMapOf<String, Any>()
    result["flags"] = step.flags
    result["totalSteps"] = step.totalSteps
    result["step"] = step.step
    val mqttMap = this.getMqttNames() ?: mapOf()
    if (DeviceUtils.getProgramsLevel(this) > 1) {
        // Bytes are masked to 0..255 so that 0xC8 is sent as 200, not -56.
        result["mode"] = step.program.map { it.toInt() and 0xff }
    } else {
        // An empty program is sent as 0.
        result["mode"] = step.program.firstOrNull() ?: 0.toByte()
    }
    this.getMultiStepFeatures().forEach { feature ->
        if (feature == DeviceFeature.program) return@forEach
        val value = step.values[feature] ?: 0.0

        val path = feature.featureTopic(mqttMap) ?: return@forEach
        val key = path.getJoinedTopic() ?: return@forEach
        val limits = DeviceUtils.getFeatureLimits(this, feature)
        // Toggle features go out as booleans, true only for exactly 1.0.
        result[key] = if (limits?.isToggle() == true) value == 1.0 else value
    }
    return result
}
