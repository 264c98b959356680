/*
 * Encodes and decodes a smart-button shortcut (a preset id, a program, feature values and optional
 * steps) as one binary frame sent unchanged over UDP, BLE and MQTT. The device model from the app
 * config decides the layout: multi-step features go into each step, and the rest, minus schedule
 * exclusions, are written once. toBytes writes a four-byte little-endian preset id, then program
 * and values through each feature's own command encoding, then the steps. fromBytes reads the same
 * fields in the same order, so both must change together. The parsers turn any decoding error into
 * null.
 */
package com.gardaria.core.api.commands

import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.Shortcut
import com.gardaria.core.ext.isServerPreset
import com.gardaria.core.appConfig
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.EnumMap
import java.util.UUID

/**
 * Maps the shortcut's preset to the wire id: no preset gives 0, a server preset is shifted up by
 * one (preset 0 becomes 1), and any other id is sent unchanged.
 */
private fun getPayloadPresetId(shortcut: Shortcut): Int {
    return when {
        shortcut.presetId == null -> 0
        shortcut.isServerPreset -> shortcut.presetId + 1
        else -> shortcut.presetId
    }
}

/**
 * Copies the layout item's preset id and its action's program, values and steps; with no action
 * the program and values are null and the steps empty.
 */
internal fun DeviceLayoutItem.getToShortcut() : Shortcut {
    return Shortcut(
        presetId = this.presetId,
        program = this.action?.program,
        values = this.action?.values,
        steps = this.action?.steps ?: emptyList()
    )
}

/**
 * Holds only the shortcut, which payload returns unchanged; all three transports send the bytes
 * from toBytes, MQTT as the record body under the given topic.
 */
data class CmdSmartButton(val shortcut: Shortcut) : MqttCommand, UdpCommand, BleCommand {

    override val payload: Shortcut
        get() = shortcut

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, toBytes(device))
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }

    // Layout: preset id (int), then program path and the values of the features that are not multi-step or excluded,
    // then the steps on a device with multi-step programs
    private fun toBytes(device: DiscoveredDevice): ByteArray {
        // getValue throws when the device type is missing from the app config; nothing here
        // catches it, so the error reaches whoever asked for the payload.
        val metadata: Device = appConfig.devicesMap.getValue(device.getAsDeviceType())
        val payload = mutableListOf<ByteArray>()

        val features = metadata.features?: emptyList()
        val exclude = DeviceUtils.getExcludedScheduleFeatures(metadata)?:emptySet()
        val multiStepFeatures = features.filter { DeviceUtils.isMultiStepFeature(metadata, it) }
        // Features written once: all device features minus multi-step ones minus excluded ones.
        // With [program, temperature, speed] and speed multi-step, only program and temperature
        // are written here.
        val keepFeatures = (features - multiStepFeatures.toSet() - exclude).toList()

        // With no program on the shortcut, the device's default program path is used.
        val program = shortcut.program ?: DeviceUtils.getDefaultProgramPath(metadata)

        // The bytes sent as the program are the id that compatibleProgramForValues returns for
        // this path and the shortcut's values, and defaults below are looked up on that id's path.
        val programId = DeviceUtils.compatibleProgramForValues(metadata, program, shortcut.values?: emptyMap(), null, true)
        val programPath = DeviceUtils.getProgramPath(metadata, programId)

        // expectedLength is the running size of the single-value section and sizes the output
        // buffer; the program counts only when it is kept.
        var expectedLength = if (keepFeatures.contains(DeviceFeature.program)) {
            payload.add(programId)
            programId.size
        } else 0

        DeviceFeature.temperature.takeIf { keepFeatures.contains(it) }?.let {
            // A missing value falls back to the program's default for the feature, then to 0.0;
            // every feature below repeats this rule.
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.temperature)?.defaultValue ?: 0.0
            // Each value is encoded by that feature's own command, so its width here equals the
            // width fromBytes reads for it.
            payload.add(CmdTargetTemperature(target).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.speed.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.speed)?.defaultValue ?: 0.0
            payload.add(CmdSpeed(target).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.humidity.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.humidity)?.defaultValue ?: 0.0
            payload.add(CmdTargetHumidity(target).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.ioniser.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.ioniser)?.defaultValue ?: 0.0
            // Ioniser and most on/off features below truncate the value to a byte, while
            // stream_warm and volume send on only for exactly 1.0.
            payload.add(CmdIonization(target.toInt().toByte()).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.stream_warm.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.stream_warm)?.defaultValue ?: 0.0
            payload.add(CmdWarmStream(target == 1.0).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.volume.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.volume)?.defaultValue ?: 0.0
            payload.add(CmdVolume(target == 1.0).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.backlight.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.backlight)?.defaultValue ?: 0.0
            payload.add(CmdBacklight(target.toInt().toByte()).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.timer.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.timer)?.defaultValue ?: 0.0
            // The timer's command encoding is what fromBytes reads back as a four-byte int.
            payload.add(CmdTargetTime(target).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.ultraviolet.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.ultraviolet)?.defaultValue ?: 0.0
            payload.add(CmdUltraviolet(target.toInt().toByte()).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.keep_warm.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.keep_warm)?.defaultValue ?: 0.0
            payload.add(CmdKeepWarm(target.toInt().toByte()).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.damper.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.damper)?.defaultValue ?: 0.0
            payload.add(CmdDamper(target.toInt().toByte()).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.turbo.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.turbo)?.defaultValue ?: 0.0
            payload.add(CmdTurbo(target.toInt().toByte()).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.night.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.night)?.defaultValue ?: 0.0
            payload.add(CmdNight(target.toInt().toByte()).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.water_tank.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.water_tank)?.defaultValue ?: 0.0
            // The tank value is truncated to a byte, so 2.9 is sent as 2.
            payload.add(CmdTank(target.toInt().toByte()).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.amount.takeIf{ keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.amount)?.defaultValue ?: 0.0
            // Amount goes through CmdAmount and is read back by fromBytes as an unsigned 16-bit
            // value.
            payload.add(CmdAmount(target).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.weight.takeIf { keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.weight)?.defaultValue ?: 0.0
            // Weight is truncated to a 16-bit short; pressure, after it, is the last single-value
            // field, the same position fromBytes reads it.
            payload.add(CmdWeight(target.toInt().toShort()).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        DeviceFeature.pressure.takeIf { keepFeatures.contains(it) }?.let {
            val target: Double = shortcut.values?.get(it)
                ?: DeviceUtils.getProgramFeatureLimits(metadata, programPath, DeviceFeature.pressure)?.defaultValue ?: 0.0
            payload.add(CmdPressure(target).toUdpPayload(device))
            expectedLength += payload.last().size
        }

        // Multi-step section, read back by fromBytes: one count byte, then for each step its
        // program bytes and its multi-step feature values, each written as in the blocks above
        // and in the same order. A missing step value is sent as 0.0.
        if (DeviceUtils.hasMultiSteps(metadata)) {
            // The count is read back by fromBytes as a signed byte.
            payload.add(byteArrayOf(shortcut.steps.size.toByte()))
            shortcut.steps.forEach { step ->
                payload.add(step.program)
                // Only multi-step features are written per step, always in this fixed order, which
                // fromBytes follows.
                listOf(
                    DeviceFeature.temperature, DeviceFeature.speed, DeviceFeature.humidity, DeviceFeature.ioniser,
                    DeviceFeature.stream_warm, DeviceFeature.volume, DeviceFeature.backlight, DeviceFeature.timer,
                    DeviceFeature.ultraviolet, DeviceFeature.keep_warm, DeviceFeature.damper, DeviceFeature.turbo,
                    DeviceFeature.night, DeviceFeature.water_tank, DeviceFeature.amount, DeviceFeature.weight,
                    DeviceFeature.pressure,
                ).filter { multiStepFeatures.contains(it) }.forEach {
                    val target: Double = step.values[it] ?: 0.0
                    // Each step value reuses the same command encoding as the single-value
                    // section, so a step's width per feature matches the block above.
                    payload.add(when (it) {
                        DeviceFeature.temperature -> CmdTargetTemperature(target).toUdpPayload(device)
                        DeviceFeature.speed -> CmdSpeed(target).toUdpPayload(device)
                        DeviceFeature.humidity -> CmdTargetHumidity(target).toUdpPayload(device)
                        DeviceFeature.stream_warm -> CmdWarmStream(target == 1.0).toUdpPayload(device)
                        DeviceFeature.volume -> CmdVolume(target == 1.0).toUdpPayload(device)
                        DeviceFeature.timer -> CmdTargetTime(target).toUdpPayload(device)
                        DeviceFeature.amount -> CmdAmount(target).toUdpPayload(device)
                        DeviceFeature.weight -> CmdWeight(target.toInt().toShort()).toUdpPayload(device)
                        DeviceFeature.pressure -> CmdPressure(target).toUdpPayload(device)
                        // ioniser, backlight, ultraviolet, keep_warm, damper, turbo, night and
                        // water_tank: the one byte that their commands send.
                        else -> byteArrayOf(target.toInt().toByte())
                    })
                }
            }
            // Steps are not tracked in expectedLength, so with a steps section the total is
            // recomputed from every segment.
            expectedLength = payload.sumOf { it.size }
        }

        // Four extra bytes hold the preset id, written first after getPayloadPresetId has shifted
        // server presets by one.
        val parser = ByteBuffer.allocate(expectedLength + 4).order(ByteOrder.LITTLE_ENDIAN)
        parser.putInt(getPayloadPresetId(shortcut))
        payload.forEach { parser.put(it) }
        // Logs the frame as lowercase hex, two digits per byte.
        Log.d(TAG, "getPayload=${parser.array().joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }}")
        return parser.array()
    }

    companion object {
        const val CMD: Byte = 0x2A

        val TOPIC = MqttTopicPath(listOf("smart_button"))

        val uuid = CMD.getCmdToUUID()

        /**
         * Resolves to CmdSmartButton and tags the debug log lines.
         */
        private val TAG: String = Companion::class.java.enclosingClass?.simpleName ?: "TAG"

        /**
         * Reads fields in toBytes' order from a little-endian buffer; a frame too short for the
         * device's layout throws BufferUnderflowException, and bytes left over are ignored.
         */
        fun fromBytes(bytes: ByteArray, device: DiscoveredDevice): CmdSmartButton {
            // An empty frame is rejected before the device lookup.
            if (bytes.isEmpty()) throw IllegalArgumentException("empty payload")

            // The lookup throws for an unknown device type; the parsers turn that into null.
            val metadata: Device = appConfig.devicesMap.getValue(device.getAsDeviceType())

            Log.d(TAG, "setPayload=${bytes.joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }}")

            val parser = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

            // The preset id is kept as sent and mapped back by createShortcut.
            val mainPresetId = parser.int

            // EnumMap keeps entries in feature order; values missing from the frame are simply
            // absent.
            val updatedValues = EnumMap<DeviceFeature, Double>(DeviceFeature::class.java)
            val updatedMultiStep = mutableListOf<MultiStep>()

            val features = metadata.features ?: emptyList()
            val exclude = DeviceUtils.getExcludedScheduleFeatures(metadata)?:emptySet()
            val multiStepFeatures = features.filter { DeviceUtils.isMultiStepFeature(metadata, it) }.toSet()
            // The same split as toBytes, so each feature is found in the same section.
            val keepFeatures = (features - multiStepFeatures - exclude).toList()
            // The default program path only provides the program length here; its contents are not
            // used.
            val program = DeviceUtils.getDefaultProgramPath(metadata)

            // The program is read only when it is a kept feature, with the length of the default
            // program path.
            val mainProgram = if (keepFeatures.contains(DeviceFeature.program)) {
                ByteArray(program.size).also { parser.get(it) }
            } else null
            // Temperature and humidity: integer part byte followed by hundredths byte
            DeviceFeature.temperature.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = (parser.get().toInt() and 0xff) + (parser.get().toInt() and 0xff) / 100.0 }
            // Speed is an unsigned byte; the on/off features after it are signed bytes, so 0xFF
            // would read as -1.0.
            DeviceFeature.speed.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = (parser.get().toInt() and 0xff).toDouble() }
            DeviceFeature.humidity.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = (parser.get().toInt() and 0xff) + (parser.get().toInt() and 0xff) / 100.0 }
            DeviceFeature.ioniser.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = parser.get().toDouble() }
            DeviceFeature.stream_warm.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = parser.get().toDouble() }
            DeviceFeature.volume.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = parser.get().toDouble() }
            DeviceFeature.backlight.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = parser.get().toDouble() }
            // Timer is a four-byte little-endian int: 10 0E 00 00 gives 3600.0.
            DeviceFeature.timer.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = parser.int.toDouble() }
            DeviceFeature.ultraviolet.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = parser.get().toDouble() }
            DeviceFeature.keep_warm.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = parser.get().toDouble() }
            DeviceFeature.damper.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = parser.get().toDouble() }
            DeviceFeature.turbo.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = parser.get().toDouble() }
            DeviceFeature.night.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = parser.get().toDouble() }
            DeviceFeature.water_tank.takeIf { keepFeatures.contains(it) }?.let { updatedValues[it] = parser.get().toDouble() }
            // Amount and weight are unsigned 16-bit: E8 03 gives 1000.0.
            DeviceFeature.amount.takeIf { keepFeatures.contains(it) }?.let { updatedValues[DeviceFeature.amount] = (parser.short.toInt() and 0xffff).toDouble() }
            DeviceFeature.weight.takeIf { keepFeatures.contains(it) }?.let { updatedValues[DeviceFeature.weight] = (parser.short.toInt() and 0xffff).toDouble() }
            // Pressure is the last single-value field and is read as a signed byte.
            DeviceFeature.pressure.takeIf { keepFeatures.contains(it) }?.let { updatedValues[DeviceFeature.pressure] = parser.get().toDouble() }

            // The steps section exists only on devices with multi-step programs, as on write.
            if(DeviceUtils.hasMultiSteps(metadata))
            {
                // The count is a signed byte; a value above 127 reads as negative, and the loop
                // then reads no steps.
                val msCount = parser.get()
                for (i in 0 until msCount) {
                    val step = EnumMap<DeviceFeature, Double>(DeviceFeature::class.java)
                    // Each step begins with program bytes as long as the default program path,
                    // then its multi-step feature values in the same order and widths as the
                    // single-value section.
                    val stepProgram = ByteArray(program.size); parser.get(stepProgram)
                    DeviceFeature.temperature.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.temperature] = (parser.get().toInt() and 0xff) + (parser.get().toInt() and 0xff) / 100.0 }
                    DeviceFeature.speed.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.speed] = (parser.get().toInt() and 0xff).toDouble() }
                    DeviceFeature.humidity.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.humidity] = (parser.get().toInt() and 0xff) + (parser.get().toInt() and 0xff) / 100.0 }
                    DeviceFeature.ioniser.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.ioniser] = parser.get().toDouble() }
                    DeviceFeature.stream_warm.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.stream_warm] = parser.get().toDouble() }
                    DeviceFeature.volume.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.volume] = parser.get().toDouble() }
                    DeviceFeature.backlight.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.backlight] = parser.get().toDouble() }
                    DeviceFeature.timer.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.timer] = parser.int.toDouble() }
                    DeviceFeature.ultraviolet.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.ultraviolet] = parser.get().toDouble() }
                    DeviceFeature.keep_warm.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.keep_warm] = parser.get().toDouble() }
                    DeviceFeature.damper.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.damper] = parser.get().toDouble() }
                    DeviceFeature.turbo.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.turbo] = parser.get().toDouble() }
                    DeviceFeature.night.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.night] = parser.get().toDouble() }
                    DeviceFeature.water_tank.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.water_tank] = parser.get().toDouble() }
                    DeviceFeature.amount.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.amount] = (parser.short.toInt() and 0xffff).toDouble() }
                    DeviceFeature.weight.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.weight] = (parser.short.toInt() and 0xffff).toDouble() }
                    DeviceFeature.pressure.takeIf { multiStepFeatures.contains(it) }?.let { step[DeviceFeature.pressure] = parser.get().toDouble() }
                    // Each step is recorded with the step count, its position i and the parsed
                    // program and values.
                    updatedMultiStep.add(MultiStep(0, msCount, i.toByte(), stepProgram, step))
                }
            }
            // Only the steps that were present are kept; with no steps section the list is empty.
            return CmdSmartButton(createShortcut(mainPresetId, mainProgram, updatedValues, updatedMultiStep))
        }

        // 0 means no preset; positive ids arrive one higher than the preset index
        private fun createShortcut(presetId: Int, program: ByteArray?, values: Map<DeviceFeature, Double>, steps: List<MultiStep>) =
            Shortcut(if (presetId == 0) null else if (presetId > 0) presetId - 1 else presetId, program, values, steps)

        /**
         * Builds the command from a layout item's action through getToShortcut.
         */
        fun fromLayoutItem(item: DeviceLayoutItem) = CmdSmartButton(item.getToShortcut())

        /**
         * Any decoding error is printed and the parser yields null.
         */
        fun bleParser(uuid: UUID? = null) = BleCommandParser(CmdSmartButton::class.java, uuid ?: this.uuid, create = { b, d ->
            try {
                fromBytes(b, d)
            } catch (e: Exception) {
                e.printStackTrace(); null
            }
        })

        /**
         * MQTT bodies carry the same binary frame as UDP and BLE, not JSON.
         */
        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(CmdSmartButton::class.java, topic ?: TOPIC, create = { b, d ->
            try {
                fromBytes(b.getValueAsBytes(), d)
            } catch (e: Exception) {
                e.printStackTrace(); null
            }
        })

        /**
         * The UDP parser matches on CmdSmartButton.CMD unless another command byte is passed.
         */
        fun udpParser(cmd: Byte? = null) = UdpCommandParser(CmdSmartButton::class.java, cmd?: CmdSmartButton.CMD, create = { b, d ->
            try {
                fromBytes(b, d)
            } catch (e: Exception) {
                e.printStackTrace(); null
            }
        })

    }
}
