package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.ext.getToStringAnyMap
import com.gardaria.core.utils.DeviceUtils
import java.io.Serializable
import java.util.EnumMap
import java.util.HashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * One step of a multi-step program. [program] holds the step's program bytes; [values] holds the step's
 * device values keyed by [DeviceFeature]. Steps order by [step].
 */
data class MultiStep(
    val flags: Byte = 0,
    val totalSteps: Byte = 0,
    val step: Byte = 0,
    val program: ByteArray,
    val values: Map<DeviceFeature, Double> = EnumMap(DeviceFeature::class.java),
) :
    Comparable<MultiStep>,
    Serializable {
    /**
     * Copies both the program bytes and the values map, so changing the copy never touches this
     * step.
     */
    fun deepCopy(): MultiStep =
        MultiStep(
            flags,
            totalSteps,
            step,
            program.copyOf(),
            if (values.isEmpty()) {
                // EnumMap(Map) throws on an empty map that is not itself an EnumMap, so the empty
                // case builds a fresh map instead.
                EnumMap<DeviceFeature, Double>(DeviceFeature::class.java)
            } else {
                EnumMap(values)
            },
        )

    companion object {
        /** A MultiStep that runs the device's disabled program. */
        fun disabled(device: Device): MultiStep = MultiStep(program = DeviceUtils.getDisabledProgramPath(device))

        /** Parses either an array of step objects (step index = array position) or a single step object. */
        fun fromJson(jsonElement: JsonElement): List<MultiStep> {
            if (jsonElement is JsonArray) {
                // Index and count are narrowed to Byte, so array positions above 127 wrap, e.g.
                // 128 becomes -128.
                return jsonElement.toList().mapIndexed { idx, el ->
                    fromMap(idx.toByte(), jsonElement.size.toByte(), (el as JsonObject).getToStringAnyMap())
                }
            }
            // A lone object becomes step 0 of a total of 1.
            return listOf(fromMap(0, 1, (jsonElement as JsonObject).getToStringAnyMap()))
        }

        /** Parses a list of step maps; the step index is the position in the list. */
        fun fromList(list: List<Map<String, Any?>>): List<MultiStep> =
            list.mapIndexed { idx, map -> fromMap(idx.toByte(), list.size.toByte(), map) }

        /**
         * Builds a step from a map whose keys are [DeviceFeature] names: the "program" key holds a list of
         * doubles, other keys hold double values. Unknown keys are skipped.
         */
        fun fromMap(
            idx: Byte,
            total: Byte,
            map: Map<String, Any?>,
        ): MultiStep {
            // A "program" key is required: without it, reading program below throws.
            lateinit var program: ByteArray
            val values = HashMap<DeviceFeature, Double>()
            for ((key, value) in map) {
                val feature = try {
                    // Keys must match a DeviceFeature constant name exactly. valueOf throws on any
                    // other key, which is then skipped.
                    DeviceFeature.valueOf(key)
                } catch (e: Exception) {
                    null
                } ?: continue
                // Every program element must be a Double or the !! throws. Each is truncated to
                // Int, then to Byte, e.g. 300.0 becomes 44 and 255.0 becomes -1.
                if (feature == DeviceFeature.program) {
                    @Suppress("UNCHECKED_CAST")
                    program = ((value as? List<*>)?.takeIf { list -> list.all { it is Double } } as List<Double>?)!!
                        .map { it.toInt().toByte() }.toByteArray()
                } else if (value is Double) {
                    values[feature] = value
                }
            }
            // Flags are always 0 for parsed steps.
            return MultiStep(0, total, idx, program, values)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so subclasses never compare equal.
        if (other?.javaClass != MultiStep::class.java) return false

        other as MultiStep

        if (flags != other.flags) return false
        if (totalSteps != other.totalSteps) return false
        if (step != other.step) return false
        // Arrays are compared by content. hashCode uses contentHashCode to stay consistent with
        // this.
        if (!program.contentEquals(other.program)) return false
        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        var result = flags.toInt()
        result = 31 * result + totalSteps
        result = 31 * result + step
        result = 31 * result + program.contentHashCode()
        result = 31 * result + values.hashCode()
        return result
    }

    fun toMap(forSerialization: Boolean = false): Map<String, Any> {
        val map = HashMap<String, Any>()

        // Bytes are emitted as signed Ints from -128 to 127.
        map["program"] = program.asIterable().map { it.toInt() }
        val conv = values.mapKeys { it.key.name }
        map.putAll(conv)

        // Step metadata is written only for serialization. Plain maps carry just the program and
        // feature values.
        if (forSerialization) {
            map["totalSteps"] = totalSteps.toInt()
            map["flags"] = flags.toInt()
            map["step"] = step.toInt()
        }

        return map
    }

    override fun toString(): String {
        val programText = program.contentToString()

        return "GenericMultiStep(" +
            "flags=$flags, " +
            "totalSteps=$totalSteps, " +
            "step=$step, " +
            "program=$programText, " +
            "values=$values" +
            ")"
    }

    /**
     * Ordering uses only step, so distinct steps with the same index compare as 0.
     */
    override fun compareTo(other: MultiStep): Int = this.step.compareTo(other.step)
}
