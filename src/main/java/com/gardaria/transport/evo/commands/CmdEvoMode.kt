/*
 * Models one cooking-mode command for an Evo device and converts it between a structured form and
 * raw bytes; the structured form holds the mode byte, the step, the delay, per-step temperatures
 * and cook times, and a keep-warm flag. fromEvoPayload parses incoming bytes: it maps mode 5 to 0,
 * returns a default command when the payload is shorter than that mode needs, then reads fields at
 * offsets that depend on the mode and turns hour/minute byte pairs into seconds. toEvoPayload goes
 * the other way: it maps mode 0 back to 5 and writes tag-prefixed fields, then passes the bytes to
 * EvoUtils.getCommandPayload. The companion's lookup helpers read only the first byte of a program
 * array. equals and hashCode are overridden so the two array fields compare by content.
 */
package com.gardaria.transport.evo.commands

import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.evo.base.EvoUtils
import androidx.annotation.Keep

/**
 * temperature and cookTimeSeconds hold one entry per step: fromEvoPayload gives bread two entries,
 * multichef nine and other modes one; times are in seconds, and temperatures are whole values
 * stored as Double.
 */
@Keep
data class CmdEvoMode(
    val mode: Byte = 0,
    val currentStep: Byte = 0,
    val delayedStartSeconds: Int = 0,
    val temperature: DoubleArray = doubleArrayOf(0.0),
    val isKeepWarm: Boolean = false,
    val cookTimeSeconds: IntArray = intArrayOf(0),
    val targetTime: Int = 0,
) : EvoCommand {
    companion object {

        /**
         * These are the first-byte mode codes; 0 has no constant and stands for standby 5, with
         * fromEvoPayload and toEvoPayload mapping between the two.
         */
        private const val CMD_STANDBY: Byte = 5
        private const val CMD_KEEP_WARM: Byte = 6
        private const val CMD_BAKE: Byte = 7
        private const val CMD_SOUP: Byte = 8
        private const val CMD_STEW: Byte = 9
        private const val CMD_FRY: Byte = 10
        private const val CMD_ROAST: Byte = 11
        private const val CMD_PASTE: Byte = 12
        private const val CMD_YOGURT: Byte = 13
        private const val CMD_JAM: Byte = 14
        private const val CMD_STEAMING: Byte = 15
        private const val CMD_MILK_PORRIDGE: Byte = 16
        private const val CMD_GROATS: Byte = 17
        private const val CMD_WARMING_UP: Byte = 18
        private const val CMD_PILAF: Byte = 19
        private const val CMD_PIZZA: Byte = 20
        private const val CMD_LANGUOR: Byte = 21
        private const val CMD_TINCTURE: Byte = 22
        private const val CMD_BREAD: Byte = 23
        private const val CMD_FRYING_IN_OIL: Byte = 24
        private const val CMD_SAUTE: Byte = 25
        private const val CMD_OATMEAL: Byte = 26
        private const val CMD_MULTICHEF: Byte = 36

        /**
         * True for 0 and each named mode code; any other byte gives false, including the unnamed
         * 1–4 and 27–35.
         */
        @Keep
        fun isEvoModeCmd(cmd: Byte): Boolean {

            return cmd == 0.toByte()
                   || cmd == CMD_STANDBY
                   || cmd == CMD_KEEP_WARM
                   || cmd == CMD_BAKE
                   || cmd == CMD_SOUP
                   || cmd == CMD_STEW
                   || cmd == CMD_FRY
                   || cmd == CMD_ROAST
                   || cmd == CMD_PASTE
                   || cmd == CMD_YOGURT
                   || cmd == CMD_JAM
                   || cmd == CMD_STEAMING
                   || cmd == CMD_MILK_PORRIDGE
                   || cmd == CMD_GROATS
                   || cmd == CMD_WARMING_UP
                   || cmd == CMD_PILAF
                   || cmd == CMD_PIZZA
                   || cmd == CMD_LANGUOR
                   || cmd == CMD_TINCTURE
                   || cmd == CMD_BREAD
                   || cmd == CMD_FRYING_IN_OIL
                   || cmd == CMD_SAUTE
                   || cmd == CMD_OATMEAL
                   || cmd == CMD_MULTICHEF
        }

        /**
         * Reads only program[0]: 9 for multichef, 2 for bread, otherwise 1, which includes an
         * empty array.
         */
        @Keep
        fun getStepsCount(program: ByteArray): Int {

            var steps = 1
            if (program.isEmpty()) {
                return steps
            }

            when (program[0]) {
                CMD_MULTICHEF -> steps = 9

                CMD_BREAD -> steps = 2
            }
            return steps
        }

        /**
         * Keyed on data[0]; the array length matches getStepsCount, so bread gets two values and
         * multichef nine zeros. Standby, keep warm, fry, frying in oil and 0 have no entry and get
         * a single 0.0, so the fry branch of fromEvoPayload reads its temperature from the payload
         * instead.
         */
        @Keep
        private fun getDefaultTemp(data: ByteArray): DoubleArray {

            var temp = doubleArrayOf(0.0)
            if (data.isEmpty()) {
                return temp
            }

            when (data[0]) {
                CMD_BAKE -> temp = doubleArrayOf(130.0)

                CMD_SOUP -> temp = doubleArrayOf(97.0)

                CMD_STEW -> temp = doubleArrayOf(93.0)

                CMD_FRY -> temp = doubleArrayOf(160.0)

                CMD_ROAST -> temp = doubleArrayOf(145.0)

                CMD_PASTE -> temp = doubleArrayOf(105.0)

                CMD_YOGURT -> temp = doubleArrayOf(40.0)

                CMD_JAM -> temp = doubleArrayOf(102.0)

                CMD_STEAMING -> temp = doubleArrayOf(118.0)

                CMD_MILK_PORRIDGE -> temp = doubleArrayOf(96.0)

                CMD_GROATS -> temp = doubleArrayOf(115.0)

                CMD_WARMING_UP -> temp = doubleArrayOf(115.0)

                CMD_PILAF -> temp = doubleArrayOf(120.0)

                CMD_PIZZA -> temp = doubleArrayOf(140.0)

                CMD_LANGUOR -> temp = doubleArrayOf(95.0)

                CMD_TINCTURE -> temp = doubleArrayOf(55.0)

                CMD_BREAD -> temp = doubleArrayOf(35.0, 160.0)

                CMD_SAUTE -> temp = doubleArrayOf(88.0)

                CMD_OATMEAL -> temp = doubleArrayOf(92.0)

                CMD_MULTICHEF -> temp = doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
            }

            return temp
        }

        /**
         * Keyed on program[0]: 360 s (6 minutes) for fry, 900 s (15 minutes) for paste, frying in
         * oil and steaming, and 0 for any other mode or an empty array.
         */
        @Keep
        fun getMinimumDelayStartSeconds(program: ByteArray): Int {
            var seconds = 0
            if (program.isEmpty()) {
                return seconds
            }

            when (program[0]) {
                CMD_FRY -> seconds = 360

                CMD_PASTE -> seconds = 900

                CMD_FRYING_IN_OIL -> seconds = 900
                CMD_STEAMING -> seconds = 900
            }

            return seconds
        }

        /**
         * The smallest payload fromEvoPayload accepts for a mode, so each index a branch reads
         * stays in range; the literals are the constant codes. Multichef needs 9 * 12 + 12 = 120
         * bytes, because its last read is bytes[8 * 12 + 23] = bytes[119]. Bread's highest index
         * is 16, which gives 17.
         */
        private fun getMinimumPayloadSize(mode: Byte): Int = when (mode) {
            0.toByte() -> 2
            6.toByte() -> 6
            23.toByte() -> 17
            24.toByte(), 10.toByte() -> 12
            36.toByte() -> 9 * 12 + 12
            else -> 10
        }

        /**
         * Byte 0 is the mode. Input under 2 bytes, or under getMinimumPayloadSize for the mode,
         * returns an all-default CmdEvoMode instead of throwing. Each hour/minute pair becomes (h
         * * 60 + m) * 60, so 1 and 30 give 5400 seconds.
         */
        @Keep
        fun fromEvoPayload(bytes: ByteArray): CmdEvoMode {
            if (bytes.size < 2) {
                return CmdEvoMode()
            }
            var temp = doubleArrayOf(0.0)
            var cookTimeSeconds = intArrayOf(0)
            var targetTime: Int
            var delayedStart: Int
            var keepWarm: Boolean
            var steps: Int
            val mode = bytes[0]
            // Holds just the first byte so getDefaultTemp, which reads only index 0, can be
            // reused; for mode 5 it still holds 5, but the 0 branch never reads it.
            val temporaryMode = bytes.copyOfRange(0, 1)
            var initialMode = mode
            // Standby is reported as 0, so a standby payload decodes equal to CmdEvoMode();
            // toEvoPayload turns 0 back into 5.
            if (initialMode == 5.toByte()) {
                initialMode = 0
            }
            if (bytes.size < getMinimumPayloadSize(initialMode)) {
                return CmdEvoMode()
            }
            // times are sent as hours and minutes and converted to seconds
            when (initialMode) {
                // Only the mode is kept; every other field equals the constructor default.
                0.toByte()    -> { // do nothing
                    steps = 0
                    targetTime = 0
                    delayedStart = 0
                    keepWarm = false
                }

                // Bytes 4 and 5 are hours and minutes, where toEvoPayload writes them after the 3,
                // 1, 7 tags. getDefaultTemp has no keep-warm entry, so temperature is [0.0].
                6.toByte()    -> { // Keep warm
                    targetTime = (bytes[4] * 60 + bytes[5]) * 60
                    cookTimeSeconds = intArrayOf(targetTime)
                    temp = getDefaultTemp(temporaryMode)
                    delayedStart = 0
                    steps = 1
                    keepWarm = true
                }

                // currentStep is byte 8 minus one (1 gives 0). Bytes 12–13 and 15–16 are the two
                // stage times, bytes 9–10 the target time, byte 6 keep warm, byte 2 the delay flag
                // and bytes 3–4 the delay.
                23.toByte()   -> { // bread
                    steps = bytes[8] - 1
                    targetTime = (bytes[9] * 60 + bytes[10]) * 60
                    keepWarm = bytes[6] == 1.toByte()
                    cookTimeSeconds = IntArray(2)
                    temp = getDefaultTemp(temporaryMode)
                    cookTimeSeconds[0] = (bytes[12] * 60 + bytes[13]) * 60
                    cookTimeSeconds[1] = (bytes[15] * 60 + bytes[16]) * 60
                    val isNeedPreheat = bytes[2] == 1.toByte()
                    delayedStart = (bytes[3] * 60 + bytes[4]) * 60
                    // The delay is kept only when the flag is set and the delay is at least the
                    // sum of both stages. With stages of 3600 s and 1800 s, a 7200 s delay stays
                    // 7200, while a 3600 s delay becomes 0.
                    if (!isNeedPreheat || delayedStart < cookTimeSeconds.sum()) {
                        delayedStart = 0
                    }
                }

                // Fry and frying in oil share one layout: bytes 2–3 cook time, byte 5 delay flag,
                // bytes 6–7 delay, byte 9 keep warm, byte 11 temperature. This is the same order
                // toEvoPayload writes for these modes.
                24.toByte(), 10.toByte() -> { // fry, frying in oil
                    targetTime = (bytes[2] * 60 + bytes[3]) * 60
                    cookTimeSeconds = intArrayOf(targetTime)
                    val isNeedPreheat = bytes[5] == 1.toByte()
                    val tempPreheat = (bytes[6] * 60 + bytes[7]) * 60
                    // With a 3600 s cook time and the flag set, a 5400 s delay is kept, while a
                    // 1800 s delay gives 0.
                    delayedStart = if (!isNeedPreheat || tempPreheat < targetTime) 0 else tempPreheat
                    keepWarm = bytes[9] == 1.toByte()
                    // Masking with 0xFF reads the byte as unsigned, so a stored -96 becomes 160;
                    // toEvoPayload's toByte() wraps 160 back to -96.
                    temp = doubleArrayOf((bytes[11].toInt() and 0xFF).toDouble())
                    steps = 0
                }

                // Nine 12-byte step blocks start at offset 20, each with hours and minutes at +0
                // and +1 and temperature at +3. currentStep is byte 6 minus one, keep warm is byte
                // 12, the delay flag byte 14 and the delay bytes 15–16.
                36.toByte()   -> { // multi chef
                    steps = bytes[6] - 1
                    targetTime = (bytes[7] * 60 + bytes[8]) * 60
                    cookTimeSeconds = IntArray(9)
                    temp = DoubleArray(9)
                    var k = 0
                    var multiTime: Int
                    var i = 0
                    while (i < 9) {
                        multiTime = (bytes[i * 12 + 20] * 60 + bytes[i * 12 + 21]) * 60
                        // k sums all nine step times so the delay check below compares against the
                        // whole program length.
                        k += multiTime
                        cookTimeSeconds[i] = multiTime
                        temp[i] = (bytes[i * 12 + 23].toInt() and 0xFF).toDouble()
                        i++
                    }
                    keepWarm = bytes[12] == 1.toByte()
                    val isNeedPreheat = bytes[14] == 1.toByte()
                    delayedStart = (bytes[15] * 60 + bytes[16]) * 60
                    // As for bread, the delay becomes 0 when the flag is off or when the delay is
                    // shorter than the summed step times.
                    if (!isNeedPreheat || delayedStart < k) {
                        delayedStart = 0
                    }
                }

                else          -> { // other modes

                    // These modes use the fry layout up to byte 9, which is why their minimum is
                    // 10 bytes. Temperature comes from getDefaultTemp rather than the payload, for
                    // example 97.0 for soup.
                    temp = getDefaultTemp(temporaryMode)
                    targetTime = (bytes[2] * 60 + bytes[3]) * 60
                    cookTimeSeconds = intArrayOf(targetTime)
                    val isNeedPreheat = bytes[5] == 1.toByte()
                    val tempPreheat = (bytes[6] * 60 + bytes[7]) * 60
                    delayedStart = if (!isNeedPreheat || tempPreheat < targetTime) 0 else tempPreheat
                    keepWarm = bytes[9] == 1.toByte()
                    steps = 0
                }
            }
            // steps is 0 for single-stage branches and the payload value minus one for bread and
            // multichef, narrowed with toByte().
            return CmdEvoMode(
                mode = initialMode,
                currentStep = steps.toByte(),
                delayedStartSeconds = delayedStart,
                temperature = temp,
                isKeepWarm = keepWarm,
                cookTimeSeconds = cookTimeSeconds,
                targetTime = targetTime,
            )
        }
    }

    /**
     * Always null; the command's data is sent only through toEvoPayload.
     */
    @get:Keep
    override val payload: Any?
        get() = null

    /**
     * A data class's generated equals compares arrays by reference; contentEquals here makes
     * commands with equal temperature and cook-time values compare equal.
     */
    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdEvoMode) return false
        if (mode != other.mode) return false
        if (currentStep != other.currentStep) return false
        if (delayedStartSeconds != other.delayedStartSeconds) return false
        if (!temperature.contentEquals(other.temperature)) return false
        if (isKeepWarm != other.isKeepWarm) return false
        if (!cookTimeSeconds.contentEquals(other.cookTimeSeconds)) return false
        return targetTime == other.targetTime
    }

    /**
     * Hashes array contents, matching equals, so equal commands get equal hashes; the seven fields
     * are combined with the usual 31 multiplier.
     */
    @Keep
    override fun hashCode(): Int {
        var result = mode.toInt()
        result = 31 * result + currentStep
        result = 31 * result + delayedStartSeconds
        result = 31 * result + temperature.contentHashCode()
        result = 31 * result + isKeepWarm.hashCode()
        result = 31 * result + cookTimeSeconds.contentHashCode()
        result = 31 * result + targetTime
        return result
    }

    /**
     * Writes the mode byte and then tag/value fields that depend on the mode. Each time is split
     * into h = s / 3600 and m = (s % 3600) / 60, dropping leftover seconds, so 5430 s gives 1 and
     * 30.
     */
    @Keep
    override fun toEvoPayload(device: DiscoveredDevice): ByteArray {
        var evoMode = mode
        val data = mutableListOf<Byte>()

        // Mode 0 is sent as standby 5, which carries nothing after the mode byte.
        if (evoMode.toInt() == 0) {
            evoMode = 5
        }
        data.add(evoMode)

        when (evoMode) {
            // standby
            5.toByte() -> {
            }

            // keep warm
            6.toByte() -> {
                data.add(3) // keep warm code
                data.add(1) // keep warm on
                data.add(7) // keep warm time code
                // Result is [6, 3, 1, 7, h, m], six bytes, matching getMinimumPayloadSize for 6.
                // An empty cookTimeSeconds is sent as 0 hours 0 minutes instead of failing on
                // index 0.
                val h = if (cookTimeSeconds.isEmpty()) {
                    0
                } else {
                    cookTimeSeconds[0] / 3600
                }
                val m = if (cookTimeSeconds.isEmpty()) {
                    0
                } else {
                    (cookTimeSeconds[0] % 3600) / 60
                }
                data.add(h.toByte())
                data.add(m.toByte())
            }

            // bread
            23.toByte() -> {
                data.add(2) // delay timer code
                // With no delay, three zeros (flag off, 0 h, 0 m) keep the later tags at the same
                // positions as when a timer is set.
                if (delayedStartSeconds == 0) {
                    data.add(0)
                    data.add(0)
                    data.add(0)
                } else {
                    data.add(1) // start new timer
                    var h = delayedStartSeconds / 3600        // hours
                    var m = (delayedStartSeconds % 3600) / 60 // minutes
                    data.add(h.toByte())
                    data.add(m.toByte())
                }
                data.add(3) // keep warm code
                data.add((if (isKeepWarm) 1 else 0).toByte())
                data.add(4) // cook time code

                // Unless there are exactly two stage times, zero times are written around the 5
                // tag, so the bread body is 13 bytes either way.
                if (cookTimeSeconds.size != 2) {
                    data.add(0)
                    data.add(0)
                    data.add(5)
                    data.add(0)
                    data.add(0)
                } else {
                    var h = cookTimeSeconds[0] / 3600
                    var m = (cookTimeSeconds[0] % 3600) / 60
                    data.add(h.toByte())
                    data.add(m.toByte())
                    data.add(5) // baking time code
                    h = cookTimeSeconds[1] / 3600
                    m = (cookTimeSeconds[1] % 3600) / 60
                    data.add(h.toByte())
                    data.add(m.toByte())
                }
            }

            // fry & frying in oil
            10.toByte(), 24.toByte() -> {
                // Layout is 12 bytes: [mode, 1, h, m, 2, flag, h, m, 3, keepWarm, 6, temperature],
                // the offsets fromEvoPayload reads.
                data.add(1) // cook time code
                var h = if (cookTimeSeconds.isEmpty()) {
                    0
                } else {
                    cookTimeSeconds[0] / 3600
                }
                var m = if (cookTimeSeconds.isEmpty()) {
                    0
                } else {
                    (cookTimeSeconds[0] % 3600) / 60
                }
                data.add(h.toByte())
                data.add(m.toByte())
                data.add(2) // delay timer code

                if (delayedStartSeconds == 0) {
                    data.add(0)
                    data.add(0)
                    data.add(0)

                } else {
                    data.add(1) // new timer
                    h = delayedStartSeconds / 3600
                    m = (delayedStartSeconds % 3600) / 60
                    data.add(h.toByte())
                    data.add(m.toByte())
                }
                data.add(3) // keep warm code
                data.add((if (isKeepWarm) 1 else 0).toByte())
                data.add(6) // temperature code
                if (temperature.isEmpty()) {
                    data.add(0)
                } else {
                    // The temperature is truncated to Int and then narrowed, so 160.7 is sent as
                    // 160, which becomes the byte -96.
                    data.add(temperature[0].toInt().toByte())
                }
            }

            // multi chef
            36.toByte() -> {
                // The header is 9 bytes, [36, 9, 0, 3, keepWarm, 2, flag, h, m], followed by nine
                // 12-byte step blocks, 117 bytes in all. A step with no time or temperature entry
                // is written as zeros.
                data.add(9) // multi chef program
                data.add(0)
                data.add(3) // keep warm code
                data.add((if (isKeepWarm) 1 else 0).toByte())
                data.add(2) // delay timer code
                if (delayedStartSeconds == 0) {
                    data.add(0)
                    data.add(0)
                    data.add(0)
                } else {
                    data.add(1) // new timer
                    var h = delayedStartSeconds / 3600
                    var m = (delayedStartSeconds % 3600) / 60
                    data.add(h.toByte())
                    data.add(m.toByte())
                }

                // Step numbers are written 1-based, 1 to 9.
                for (i in 0..8) {
                    data.add(10) // step number code
                    data.add(i.inc().toByte()) // step number

                    // time
                    data.add(11) // time code
                    if (cookTimeSeconds.size <= i) {

                        data.add(0)
                        data.add(0)
                    } else {
                        val h = cookTimeSeconds[i] / 3600
                        val m = (cookTimeSeconds[i] % 3600) / 60
                        data.add(h.toByte())
                        data.add(m.toByte())
                    }
                    // temperature
                    data.add(12) // temperature code
                    if (temperature.size <= i) {
                        data.add(0)
                    } else {
                        data.add(temperature[i].toInt().toByte())
                    }

                    data.add(13) // extraWater code
                    data.add(0) // extraWater time
                    data.add(0) // extraWater
                    data.add(0) // extraWater
                    data.add(0) // extraWater
                }
            }

            else -> {
                // Layout is 10 bytes: [mode, 1, h, m, 2, flag, h, m, 3, keepWarm]. No temperature
                // is sent; fromEvoPayload fills it from getDefaultTemp.
                data.add(1) // cook time code

                // cook time
                var h = if (cookTimeSeconds.isEmpty()) {
                    0
                } else {
                    cookTimeSeconds[0] / 3600
                }
                var m = if (cookTimeSeconds.isEmpty()) {
                    0
                } else {
                    (cookTimeSeconds[0] % 3600) / 60
                }
                data.add(h.toByte())
                data.add(m.toByte())
                // delay timer
                data.add(2)
                // timer
                if (delayedStartSeconds == 0) {
                    data.add(0)
                    data.add(0)
                    data.add(0)
                } else {
                    data.add(1) // new timer
                    h = delayedStartSeconds / 3600
                    m = (delayedStartSeconds % 3600) / 60
                    data.add(h.toByte())
                    data.add(m.toByte())
                }
                // keep warm
                data.add(3)
                data.add((if (isKeepWarm) 1 else 0).toByte())
            }
        }
        // Copies the list in order into a ByteArray for EvoUtils.getCommandPayload.
        val dataArray = ByteArray(data.size)
        var i = 0
        for (value in data) {
            dataArray[i] = value
            i++
        }
        return EvoUtils.getCommandPayload(dataArray)
    }
}
