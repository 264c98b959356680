/*
 * Converts a multi-step record between its MultiStep form and two wire forms. One is a packed byte
 * layout shared by BLE, Evo and UDP. The other is a key-value map sent as JSON over MQTT. Each
 * direction first looks up the configured Device for the peer's device type in
 * appConfig.devicesMap. The byte offsets and map keys then follow that device's multiStepFeatures
 * order, its programs level and its per-feature sizes. The companion parsers wrap the decoders and
 * turn any exception into a null result after printing the stack trace.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.appConfig
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.api.GenericCommandUtils
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.multiStepFeatures
import com.gardaria.core.data.model.payloadSizeByFeature
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.utils.toJsonElement
import com.gardaria.transport.core.utils.toStringAnyMap
import com.gardaria.transport.evo.commands.EvoCommand
import com.gardaria.transport.evo.commands.EvoCommandParser
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.EnumMap
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import com.gardaria.core.ext.getMqttNames
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.mqtt.commands.getJoinedTopic
import java.util.HashMap

data class CmdMultiStep(
    val multiStep: MultiStep,
) : MqttCommand, EvoCommand, UdpCommand, BleCommand {
    companion object {
        const val CMD: Byte = 14
        val uuid = getCmdToUUID(CMD)
        val TOPIC = MqttTopicPath(listOf("steps"))
        internal val TAG: String = Companion::class.java.enclosingClass?.simpleName ?: "TAG"

        /**
         * Reads one byte each for flags, totalSteps and step. It then reads programs-level bytes
         * of program, and then one payloadSizeByFeature-sized slot per multi-step feature,
         * skipping program and any feature without a size, as toBytes does. A short array throws
         * BufferUnderflowException, and getValue throws for an unconfigured device type; the
         * parsers catch both. Values for which valueFromBytes gives null are left out of the map.
         */
        fun fromBytes(bytes: ByteArray, device: DiscoveredDevice): CmdMultiStep {
            val d = appConfig.devicesMap.getValue(device.getAsDeviceType())
            val bb = ByteBuffer.wrap(bytes)
            val flags = bb.get()
            val totalSteps = bb.get()
            val step = bb.get()
            val values = EnumMap<DeviceFeature, Double>(DeviceFeature::class.java)
            // Sized by the programs level so that bb.get(program) consumes exactly that many bytes
            // before the feature slots.
            val program = ByteArray(DeviceUtils.getProgramsLevel(d))

            bb.get(program)
            d.multiStepFeatures.forEach {
                if (it == DeviceFeature.program) {
                    return@forEach
                }
                val size = d.payloadSizeByFeature(it) ?: return@forEach
                val bytes = ByteArray(size)
                bb.get(bytes)
                GenericCommandUtils.valueFromBytes(bytes, size)?.let { v -> values[it] = v }
            }

            val multiStep = MultiStep(
                flags = flags,
                totalSteps = totalSteps,
                step = step,
                program = program,
                values = values
            )
            return CmdMultiStep(multiStep)
        }

        /**
         * A null record value yields MultiStep.disabled. Otherwise totalSteps and step in the
         * converted map are replaced by the record's joinable total and index. The cast throws if
         * the value is not a JSON object.
         */
        fun fromMqttPayload(record: MqttRecord, device: DiscoveredDevice): CmdMultiStep {
            val d = appConfig.devicesMap.getValue(device.getAsDeviceType())
            val ms = if (record.value == null) {
                MultiStep.disabled(d)
            } else {
                d.mqttMapToMultiStep((record.value.toJsonElement as JsonObject).toStringAnyMap).copy(
                    totalSteps = record.joinableTotal.toByte(),
                    step = record.joinableIndex.toByte(),
                )
            }
            return CmdMultiStep(ms)
        }

        fun disabled(device: Device) = CmdMultiStep(MultiStep.disabled(device))

        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            CmdMultiStep::class.java,
            uuid ?: CmdMultiStep.uuid
        ) { b, d ->
            try {
                fromBytes(b, d)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun evoParser(cmd: Byte? = null) = EvoCommandParser(
            CmdMultiStep::class.java,
            cmd ?: CMD
        ) { b, d ->
            try {
                fromBytes(b, d)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdMultiStep::class.java,
            cmd ?: CMD
        ) { b, d ->
            try {
                fromBytes(b, d)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Joinable, so records carry the joinableTotal and joinableIndex that fromMqttPayload
         * copies into the step.
         */
        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(
            CmdMultiStep::class.java,
            topic ?: TOPIC,
            joinable = true
        ) { b, d ->
            try {
                fromMqttPayload(b, d)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override val payload get() = multiStep

    override fun toBlePayload(device: DiscoveredDevice) = toBytes(device)
    override fun toEvoPayload(device: DiscoveredDevice) = toBytes(device)
    override fun toUdpPayload(device: DiscoveredDevice) = toBytes(device)
    /**
     * A totalSteps of zero is sent as a null value, which fromMqttPayload reads back as disabled.
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice) =
        MqttRecord(
            topic = topic,
            value = if (multiStep.totalSteps.toInt() == 0) null else appConfig.devicesMap.getValue(device.getAsDeviceType()).multiStepToMqttMap(multiStep)
        )

    fun toBytes(device: DiscoveredDevice): ByteArray {
        val d = appConfig.devicesMap.getValue(device.getAsDeviceType())
        val ms = multiStep

        // payloadSize must equal 3 + programs level + the summed feature sizes. If it is
        // smaller, a put throws BufferOverflowException. If it is larger, array() returns trailing
        // zero bytes.
        val bb = ByteBuffer.allocate(d.payloadSize).order(ByteOrder.LITTLE_ENDIAN)
        bb.put(ms.flags)
        bb.put(ms.totalSteps)
        bb.put(ms.step)
        //key program[programsLevel], value list
        val programsLevel = DeviceUtils.getProgramsLevel(d)
        // A program of the wrong length is replaced by zeros so the feature slots keep their
        // offsets. For example, a level of 2 with a 1-byte program writes two zero bytes.
        if (programsLevel == ms.program.size) {
            bb.put(ms.program)
        } else {
            bb.put(ByteArray(programsLevel))
        }
        d.multiStepFeatures.forEach {
            if (it == DeviceFeature.program) {
                return@forEach
            }
            val size = d.payloadSizeByFeature(it) ?: return@forEach
            // A feature missing from values is encoded as 0.0.
            val valueBytes = GenericCommandUtils.valueToBytes(ms.values[it] ?: 0.0, size)
            bb.put(valueBytes)
        }

        return bb.array()
    }
}

/**
 * Expected byte length of a multi-step payload. The program feature adds 0 because the programs
 * level already counts it, and features without a size add 0. For example, level 1 with feature
 * sizes 2 and 1 gives 3 + 1 + 3 = 7.
 */
val Device.payloadSize: Int
    get() {
        val featureFeatures = multiStepFeatures
        return 3 + DeviceUtils.getProgramsLevel(this) +
                featureFeatures.sumOf {
                    if (it == DeviceFeature.program) {
                        return@sumOf 0
                    }
                    payloadSizeByFeature(it) ?: 0
                }
    }

/**
 * Only Double values are accepted for flags, totalSteps and step; any other type or a missing key
 * gives 0. Feature keys are the joined topic path of each feature in the device's MQTT names, and
 * features without a path are skipped.
 */
fun Device.mqttMapToMultiStep(payload: Map<String, Any>): MultiStep {
    val values: HashMap<DeviceFeature, Double> = hashMapOf()
    val flags = (payload["flags"] as? Double)?.toInt() ?: 0
    val totalSteps = (payload["totalSteps"] as? Double)?.toInt() ?: 0
    val step = (payload["step"] as? Double)?.toInt() ?: 0
    val mqttMap = this.getMqttNames() ?: mapOf()
    // At level 1 or below, mode is one number. Above that it must be a list whose elements are all
    // Double. Any other shape, or an exception, falls back to getDisabledProgramPath.
    val program = try {
        if (DeviceUtils.getProgramsLevel(this) <= 1)
            byteArrayOf((payload["mode"] as? Double)?.toInt()?.toByte() ?: 0)
        else
            (payload["mode"] as? List<*>)?.takeIf { it.all { v -> v is Double } }
                ?.map { (it as Double).toInt().toByte() }?.toByteArray()
    } catch (e: Exception) {
        Log.e(CmdMultiStep.TAG, "failed to parse mqtt payload", e)
        null
    } ?: DeviceUtils.getDisabledProgramPath(this)

    this.multiStepFeatures.forEach { feature ->
        if (feature == DeviceFeature.program) return@forEach
        val path = feature.featureTopic(mqttMap) ?: return@forEach
        val key = path.getJoinedTopic() ?: return@forEach
        // true becomes 1.0 and false 0.0, a Double is kept, and anything else becomes 0.0.
        values[feature] = (payload[key] as? Boolean)?.let { if (it) 1.0 else 0.0 } ?: payload[key] as? Double ?: 0.0
    }
    return MultiStep(flags.toByte(), totalSteps.toByte(), step.toByte(), program, values)
}

/**
 * Inverse of mqttMapToMultiStep, using the same keys.
 */
fun Device.multiStepToMqttMap(step: MultiStep): Map<String, Any> {
    val result = hashMapOf<String, Any>()
    result["flags"] = step.flags
    result["totalSteps"] = step.totalSteps
    result["step"] = step.step
    val mqttMap = this.getMqttNames() ?: mapOf()
    if (DeviceUtils.getProgramsLevel(this) > 1) {
        // Bytes are sent unsigned, so a program byte of -1 is written as 255.
        result["mode"] = step.program.map { it.toInt() and 0xff }
    } else {
        result["mode"] = step.program.firstOrNull() ?: 0.toByte()
    }
    this.multiStepFeatures.forEach { feature ->
        if (feature == DeviceFeature.program) return@forEach
        val value = step.values[feature] ?: 0.0

        val path = feature.featureTopic(mqttMap) ?: return@forEach
        val key = path.getJoinedTopic() ?: return@forEach
        val limits = DeviceUtils.getFeatureLimits(this, feature)
        // Toggle features are written as booleans, true only when the value is exactly 1.0; other
        // features stay Double.
        result[key] = if (limits?.isToggle() == true) value == 1.0 else value
    }
    return result
}
