/*
 * DeviceState is a thread-safe map from string keys to device values that can be deep-copied and
 * compared entry by entry in a type-aware way. fromValues and convertToFeatureDoubleValue
 * translate between feature maps and state keys through DeviceUtils. deepCopy and
 * deepCopyKeyValues route every value through copyValue. keyValueEquals, the changed-key queries
 * and equals all rely on valuesEquals. Program data entries use keys built by the helpers in
 * DeviceStateKt.
 */
package com.gardaria.core.data.model

import com.gardaria.core.api.commands.DeviceFirmwareSlots
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.device.state.DeviceLangSetup
import com.gardaria.core.utils.DeviceUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class DeviceState : ConcurrentHashMap<String, Any>() {
    companion object {
        private val TAG = DeviceState::class.java.simpleName

        /**
         * Modes go under "Mode" only when not null. Each feature that DeviceUtils maps to a state
         * key is stored as its Double value, and features without a state key are dropped. A null
         * or empty feature map leaves at most the "Mode" entry.
         */
        fun fromValues(modes: ByteArray?, features: Map<DeviceFeature, Double>?): DeviceState {
            return DeviceState().also {
                if (modes != null) {
                    it["Mode"] = modes
                }

                val featuresDouble = features?.takeIf { m -> m.isNotEmpty() }
                featuresDouble?.onEach { (key, value) ->
                        DeviceUtils.getDeviceStateKeyByFeature(key)?.let { stateKey ->
                            it[stateKey] = value
                        }
                    }
            }
        }
    }

    // Copies mutable values so that the copy shares no state with the original
    private fun copyValue(value: Any): Any =
        when (value) {
            is ByteArray -> value.copyOf()
            is ProgramDataValues -> value.copy()
            is Map<*, *> -> {
                // Both branches build a new map, but only LocationData values are copied, so other
                // values are shared with the original.
                if (value.isEmpty()) {
                    HashMap<Any?, Any?>(value)
                } else {
                    value.mapValues {
                        when (val v = it.value) {
                            is LocationData -> v.copy()
                            else -> it.value
                        }
                    }
                }
            }
            is List<*> -> {
                if (value.isEmpty()) {
                    ArrayList<Any?>(value)
                } else {
                    // Only the listed element types get their own copy, and any other element is
                    // shared by both lists.
                    value.map { v ->
                        when (v) {
                            is MultiStep -> v.deepCopy()
                            is ScheduleItem -> v.copy()
                            is MapDataEntry -> v.copy()
                            is MapDataChunk -> v.copy()
                            is LocationData -> v.copy()
                            else -> v
                        }
                    }
                }
            }
            is OpenMqttConfig -> value.copy()
            is UserWeight -> value.copy()
            is UUID -> UUID(value.mostSignificantBits, value.leastSignificantBits)
            is Shortcut -> value.copy()
            is DeviceLangSetup -> value.copy()
            is DeviceFirmwareSlots -> value.copy()
            else -> value
        }

    /**
     * Returns a deep copy rather than the shallow copy a map clone would give.
     */
    public override fun clone(): Any {
        return deepCopy()
    }

    fun deepCopy(): DeviceState =
        DeviceState().also { state ->
            for ((k, v) in HashMap(this)) {
                state[k] = copyValue(v)
            }
        }

    /**
     * Keys absent from this state are skipped, so the result holds only the keys that are present.
     */
    fun deepCopyKeyValues(keys: Collection<String>): DeviceState =
        DeviceState().also { state ->
            keys.forEach { key ->
                get(key)?.let { v ->
                    state[key] = copyValue(v)
                }
            }
        }

    /**
     * Checks the union of both key sets, so a key present on one side only counts as changed
     * because null against non-null is unequal. This state's keys come first in the result,
     * followed by keys that only newState has.
     */
    fun getAllChangedStateKeys(newState: DeviceState): Set<String> =
        (keys + newState.keys).filterTo(LinkedHashSet()) { !keyValueEquals(it, newState) }

    // Returns an empty map as soon as one matching entry is not ProgramDataValues
    fun getAllProgramData(): Map<String, ProgramDataValues> =
        entries
            .filter { (k, _) -> pdStateKeyPattern.matches(k) }
            .associate { it.toPair() }
            .mapValues { (_, v) ->
                (v as? ProgramDataValues) ?: return emptyMap()
            }

    // Returns those of the given keys whose values differ from the ones in newState
    fun getChangedStateKeys(newState: DeviceState, keys: Set<String> = emptySet()): Set<String> =
        keys.filterTo(LinkedHashSet()) { !keyValueEquals(it, newState) }

    /**
     * Returns null when the key is missing or its value is not ProgramDataValues.
     */
    fun getProgramDataState(mode: ByteArray): ProgramDataValues? =
        get(getProgramDataStateKey(mode)) as? ProgramDataValues

    /**
     * Both null is equal, and exactly one null is unequal. A Double only equals a Double, so 1.0
     * against Int 1 is false. Lists use contentDeepEquals, so nested arrays compare by content.
     */
    private fun valuesEquals(value1: Any?, value2: Any?): Boolean {
        return when {
            value1 == null && value2 == null -> true
            value1 != null && value2 == null -> false
            value1 == null && value2 != null -> false
            else -> when (value1) {
                is ByteArray -> {
                    if (value2 !is ByteArray) {
                        true
                    } else {
                        value1.contentEquals(value2)
                    }
                }

                is Double -> {
                    value1 == (value2 as? Double)
                }

                is Boolean, is Byte, is Short, is Long, is String, is Int, is UserWeight, is Shortcut, is DeviceLangSetup, is DeviceFirmwareSlots, is UUID -> {
                    value1 == value2
                }

                is List<*> -> {
                    if (value2 !is List<*>) {
                        false
                    } else {
                        // The && binds before the ||, so two empty lists are equal and every other
                        // pair of lists goes through contentDeepEquals.
                        value1.size == value2.size && value1.isEmpty() ||
                            value1.toTypedArray().contentDeepEquals(value2.toTypedArray())
                    }
                }

                is ProgramDataValues -> {
                    if (value2 !is ProgramDataValues) {
                        false
                    } else {
                        // Equal when the sizes match and each key's value is contentEquals to the
                        // other map's value for that key.
                        value1.size == value2.size && value1.all { (key, v1) ->
                            val v2 = value2[key]
                            v1.contentEquals(v2)
                        }

                    }
                }

                is Map<*, *> -> {
                    if (value2 !is Map<*, *>) {
                        true
                    } else {
                        value1.size == value2.size && value1.all { (key, v1) ->
                            val v2 = value2[key]
                            v1 == v2
                        }

                    }
                }

                else -> {
                    value1 == value2
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        val otherMap = other as DeviceState
        // Value maps here hold no nulls, so a key missing from otherMap makes the comparison fail.
        // Equal sizes then imply identical key sets.
        return size == otherMap.size && HashMap(this).entries.all { valuesEquals(it.value, otherMap[it.key]) }
    }

    override val entries
        get() =
            super.entries

    override val keys
        get() =
            super.keys

    override val values
        get() =
            super.values

    /**
     * Works as the reverse of fromValues. Keys with no feature, or whose values
     * getStateDoubleValue cannot convert, are left out.
     */
    fun convertToFeatureDoubleValue(): Map<DeviceFeature, Double> {
        val map = HashMap<DeviceFeature, Double>()
        for ((key, _) in entries) {
            val feature = DeviceUtils.getFeatureByStateKey(key) ?: continue
            val stateDoubleValue = getStateDoubleValue(key)
            if (stateDoubleValue != null) {
                map[feature] = stateDoubleValue
            }
        }
        return map
    }

    /**
     * Byte is read as unsigned, so the byte -1 gives 255.0. A Boolean gives 1.0 or 0.0, and
     * non-numeric types give null.
     */
    fun getStateDoubleValue(key: String): Double? =
        when (val value = get(key)) {
            is Boolean -> (if (value) 1.0 else 0.0)
            is Double -> value
            is Byte -> value.toUByte().toDouble()
            is Short -> value.toDouble()
            is Long -> (value).toDouble()
            is Int -> (value).toDouble()
            else -> null
        }

    /**
     * The null flags are checked before any comparison. For example, a key missing here with
     * thisNullEquals true returns true whatever other holds.
     */
    fun keyValueEquals(key: String, other: DeviceState, thisNullEquals: Boolean = false, otherNullEquals: Boolean = false): Boolean {
        val thisValue = get(key)
        val otherValue = other[key]

        return when {
            thisValue == null && thisNullEquals -> true
            otherValue == null && otherNullEquals -> true
            else -> valuesEquals(thisValue, otherValue)
        }
    }

    fun keyValuesEquals(keys: Collection<String>, other: DeviceState, thisNullEquals: Boolean = false, otherNullEquals: Boolean = false): Boolean {
        // Every key must match, and an empty collection returns true.
        return keys.all { keyValueEquals(it, other, thisNullEquals, otherNullEquals) }
    }
}
