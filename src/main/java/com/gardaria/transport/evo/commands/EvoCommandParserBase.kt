/*
 * Translates between one Evo mode command and the separate per-setting commands that the device
 * parsers understand, in both directions. decodeCommands turns a CmdEvoMode into little-endian
 * byte payloads keyed by command id. It hands each payload to the first parser in the list whose
 * cmd matches, and collects whatever those parsers decode. encodeCommands runs the reverse path:
 * it has matching parsers encode each command, reads the step, keep-warm and delay-start values
 * back out of the bytes, and folds them into one rebuilt CmdEvoMode. The device-side delay
 * excludes the total cook time while the mode's delay includes it, so one method subtracts that
 * total and the other adds it back.
 */
package com.gardaria.transport.evo.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice

import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
internal interface EvoCommandParserBase : DeviceCommandParser {

    /**
     * Command ids are compared with each parser's cmd, and a payload for an id is built only when
     * some parser in the list carries that id.
     */
    companion object {
        const val COMMAND_MULTI_STEP: Byte = 14
        const val COMMAND_TARGET_TIME: Byte = 3
        const val COMMAND_DELAY_START: Byte = 13
        const val COMMAND_KEEP_WARM: Byte = 16
        const val COMMAND_STEP: Byte = 21

        /**
         * Results come out in a fixed order: target time, step, one entry per cooking step, keep
         * warm, then delay start. An id with no parser, or a decode that returns null, adds
         * nothing to the list.
         */
        @Keep
        fun decodeCommands(
            parsers: List<EvoCommandParserBase>,
            device: DiscoveredDevice,
            command: CmdEvoMode
        ): List<DeviceCommand> {
            val cookTimeSeconds = command.cookTimeSeconds
            val stepTemperature = command.temperature
            val delayStart = command.delayedStartSeconds
            val currentStep = command.currentStep
            val isKeepWarm = command.isKeepWarm
            val mode = command.mode
            val targetTime = command.targetTime

            val result = mutableListOf<DeviceCommand>()

            val temperatures = mutableListOf<StepValues>()

            // Stays 0 when no step has a non-zero cook time
            var stepCount: Byte = 0

            // Steps are read up to the first zero cook time, and the delay is delayStart minus
            // their total, clamped at 0. For example, delay 600 with cook times [120, 180, 0]
            // gives 300. The temperature is read before the zero check, so the temperature array
            // must reach at least that far. An empty cook-time array keeps no steps and leaves the
            // delay unchanged.
            val startDelaySeconds = if (cookTimeSeconds.size != 1) {
                var fullCookTimeSeconds = 0
                for ((index, cts) in cookTimeSeconds.withIndex()) {
                    val currentStepTemperature = stepTemperature[index]
                    if (cts == 0)
                        break
                    fullCookTimeSeconds += cts
                    temperatures.add(
                        StepValues(
                            currentStepTemperature,
                            cts
                        )
                    )
                    // stepCount takes the mode value only once a step with a non-zero cook time
                    // has been kept.
                    stepCount = mode
                }
                (delayStart - fullCookTimeSeconds).let { if (it < 0) 0 else it }
            } else {
                // A single-entry array always yields one step, even when its cook time is 0.
                temperatures.add(
                    StepValues(
                        stepTemperature[0],
                        cookTimeSeconds[0]
                    )
                )
                stepCount = mode
                (delayStart - cookTimeSeconds[0]).let { if (it < 0) 0 else it }
            }

            parsers.firstOrNull { it.cmd.toByte() == COMMAND_TARGET_TIME }?.let {
                // The target time is sent as a 4-byte little-endian int.
                val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                buffer.putInt(targetTime)
                val data = buffer.array()
                it.decode(data, device)?.let { e -> result.add(e) }
            }

            parsers.firstOrNull { it.cmd.toByte() == EvoCommandParserBase.COMMAND_STEP }
                ?.let { parser ->
                    byteArrayOf(currentStep).let { parser.decode(it, device) }?.let { result.add(it) }
                }

            parsers.firstOrNull { it.cmd.toByte() == COMMAND_MULTI_STEP }?.let { parser ->
                val stepsCount = if (stepCount == 0.toByte()) 0.toByte() else temperatures.size.toByte()

                // Each step becomes an 11-byte payload: 0, total steps, index, mode, 0, then the
                // temperature as a little-endian short with its fraction dropped (180.7 becomes
                // 180), then the cook time as a little-endian int. encodeCommands reads the same
                // offsets back.
                temperatures.forEachIndexed { index, it ->
                    parser.decode(
                        byteArrayOf(
                            0,
                            stepsCount,
                            index.toByte(),
                            stepCount,
                            0,
                        ) + it.temperature.toInt().toShort().let { ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).apply { putShort(it) }.array() } +
                                it.timer.let { ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).apply { putInt(it) }.array() },
                        device
                    )?.let { e -> result.add(e) }
                }
            }

            parsers.firstOrNull { it.cmd.toByte() == COMMAND_KEEP_WARM }?.let {
                byteArrayOf(if (isKeepWarm) 1.toByte() else 0.toByte()).let { data ->
                    it.decode(data, device)?.let { e -> result.add(e) }
                }
            }

            parsers.firstOrNull { it.cmd.toByte() == COMMAND_DELAY_START }?.let {
                val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                // The device receives the derived delay, not the mode's raw delayedStartSeconds.
                buffer.putInt(startDelaySeconds)
                val data = buffer.array()
                it.decode(data, device)?.let { e -> result.add(e) }
            }

            return result
        }


        /**
         * Ping, mode and status commands pass through unchanged. Other Evo commands are encoded by
         * the parser whose commandType equals the command's class, and non-Evo commands are
         * dropped. Only multi-step, keep-warm and delay-start bytes feed the rebuilt mode, so
         * other encoded commands produce no output.
         */
        @Keep
        fun encodeCommands(
            parsers: List<EvoCommandParserBase>,
            device: DiscoveredDevice,
            commands: List<DeviceCommand>,
            mode: CmdEvoMode?,
        ): List<EvoCommand> {
            val result = mutableListOf<EvoCommand>()

            var stepCount: Byte? = null
            val temperatures = mutableListOf<StepValues>()
            var isKeepWarm: Boolean? = null
            var delayStart: Int = 0


            commands.forEach { command ->
                if (command is EvoCommand) {
                    if (
                        command is CmdEvoPing ||
                        command is CmdEvoMode ||
                        command is CmdEvoGetStatus
                    ) {
                        result.add(command)
                    } else {
                        // If parser.encode throws, that single command is skipped. If anything
                        // else throws, for example while reading a payload shorter than 11 bytes,
                        // the whole call returns an empty list, which also discards the commands
                        // that were passed through.
                        try {
                            parsers
                                .filter { it is EvoCommandParserBase }
                                .firstOrNull { command::class.java == it.commandType }
                                ?.let { parser ->
                                    val encodedCommand = try {
                                        parser.encode(command, device)
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                        null
                                    }
                                    encodedCommand?.let {
                                        when (parser.cmd) {
                                            COMMAND_MULTI_STEP -> {
                                                // Only the entry with index 0 sets stepCount, taken
                                                // from its mode byte. Without that entry, no mode is
                                                // rebuilt from the steps.
                                                if (it[2] == 0.toByte()) {
                                                    stepCount = it[3]
                                                }

                                                // The temperature is read as unsigned, so bytes FF
                                                // FF give 65535 rather than -1.
                                                val temperature =
                                                    it.copyOfRange(5, 7).let { data ->
                                                        ByteBuffer.wrap(data)
                                                            .order(ByteOrder.LITTLE_ENDIAN)
                                                            .short
                                                            .toUShort().toInt()
                                                    }

                                                val timer =
                                                    it.copyOfRange(7, 11).let { data ->
                                                        ByteBuffer.wrap(data)
                                                            .order(ByteOrder.LITTLE_ENDIAN)
                                                            .int
                                                            .toUInt().toInt()
                                                    }

                                                // Steps are kept in arrival order and the index byte
                                                // is not used, so the entries must arrive in step
                                                // order.
                                                temperatures.add(StepValues(temperature.toDouble(), timer))
                                            }

                                            COMMAND_KEEP_WARM -> {
                                                isKeepWarm = it.firstOrNull() == 1.toByte()
                                            }

                                            COMMAND_DELAY_START -> {
                                                delayStart = ByteBuffer.wrap(it).order(
                                                    ByteOrder.LITTLE_ENDIAN
                                                ).int.toUInt().toInt()
                                            }

                                            else -> Unit
                                        }
                                    }
                                }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return emptyList()
                        }
                    }
                }
            }



            // Missing steps up to the count are padded with a zero cook time and a temperature of
            // 0.0, and steps beyond the count are dropped. The delay adds the summed timers back,
            // reversing decodeCommands: 300 + 120 + 180 gives 600. Without a step count, a
            // keep-warm value alone produces a copy of the given mode with that setting, or
            // nothing when the mode is null.
            stepCount?.let { stepsCount ->
                val timers = mutableListOf<Int>()
                val stepTemperatures = mutableListOf<Double>()

                var allTimerSum = 0

                val count = CmdEvoMode.getStepsCount(byteArrayOf(stepsCount))


                repeat(count) { stepNumber ->
                    if (temperatures.size <= stepNumber) {
                        timers.add(0)
                        stepTemperatures.add(0.0)
                    } else {
                        val step = temperatures[stepNumber]
                        val timer = step.timer
                        val temperature = step.temperature

                        timers.add(timer)
                        stepTemperatures.add(temperature)

                        allTimerSum += timer
                    }
                }

                result.add(
                    CmdEvoMode(
                        mode = stepsCount,
                        delayedStartSeconds = delayStart + allTimerSum,
                        temperature = stepTemperatures.toDoubleArray(),
                        isKeepWarm = isKeepWarm ?: false,
                        cookTimeSeconds = timers.toIntArray()
                    )
                )
            } ?: isKeepWarm?.let { keepWarm ->
                mode?.let { mode ->
                    result.add(
                        mode.copy(
                            isKeepWarm = keepWarm
                        )
                    )
                }
            }

            return result
        }
    }

    /**
     * cmd is the id that both companion methods compare with the constants above when choosing a
     * parser.
     */
    @Keep
    override fun decode(data: Any, device: DiscoveredDevice): EvoCommand?

    @Keep
    override fun encode(command: DeviceCommand, device: DiscoveredDevice): ByteArray?

    val cmd: Byte
}
