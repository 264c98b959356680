/*
 * Holds one instruction sent to or received from a device and converts it between typed fields and
 * a loosely typed String-keyed map. fromMap walks each map entry once. It sends fixed keys such as
 * "steps" or "program_data" to their own fields. Any other key is read as a DeviceFeature name,
 * and its value goes to programPD, program, schedule, valuesPD, values or valuesRange depending on
 * its shape. toMap writes the fields back, placing feature values at the top level under their
 * enum names. equals and hashCode compare program bytes by content, and isEmpty relies on that
 * equality.
 */
package com.gardaria.core.data.model

import com.gardaria.core.api.commands.BatteryState
import com.gardaria.core.data.DeviceFeature
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses DeviceInstructionSerializer instead of a generated serializer, while
 * java.io.Serializable also allows Java serialization of the same object; every field is nullable,
 * and null means absent.
 */
@Serializable(with = DeviceInstructionSerializer::class)
data class DeviceInstruction(
    var program: ByteArray? = null,
    var programPD: ProgramDataItem? = null,
    var values: Map<DeviceFeature, Double>? = null,
    var valuesPD: Map<DeviceFeature, ProgramDataItem>? = null,
    var valuesRange: Map<DeviceFeature, Range>? = null,
    var programDataItem: ProgramDataItem? = null,
    var userProgramDataItem: ProgramDataItem? = null,
    var programData: Map<String, ProgramDataValues>? = null,
    var customFieldItem: CustomFieldItem? = null,
    var customFields: List<CustomFieldItem>? = null,
    var programDataItems: List<Pair<ByteArray, ProgramDataValues>>? = null,
    var userProgramDataItems: List<Pair<ByteArray, ProgramDataValues>>? = null,
    var steps: List<MultiStep>? = null,
    var schedule: ScheduleInstruction? = null,
    var mapGoArea: Int? = null,
    val error: Int? = null,
    val batteryState: BatteryState? = null
) : java.io.Serializable {
    /**
     * True only when every field equals the default null, using the content-aware equals below;
     * unlike isNotEmpty, a non-null but empty collection makes this false.
     */
    fun isEmpty(): Boolean = this == DeviceInstruction()
    /**
     * Treats null and empty collections alike, so an instance whose only set field is values =
     * emptyMap() gives false here and also false from isEmpty.
     */
    fun isNotEmpty(): Boolean =
        program != null || programPD != null || values.isNullOrEmpty().not() || valuesPD.isNullOrEmpty()
            .not() || valuesRange.isNullOrEmpty()
            .not() || programDataItem != null || userProgramDataItem != null || programData.isNullOrEmpty()
            .not() || customFieldItem != null || customFields.isNullOrEmpty()
            .not() || programDataItems.isNullOrEmpty().not() || userProgramDataItems.isNullOrEmpty()
            .not() || steps.isNullOrEmpty().not() || schedule != null || mapGoArea != null || error != null || batteryState != null

    // Program bytes are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceInstruction) return false
        // Copied into a local val because program is a var property, which lets the compiler
        // smart-cast it to non-null for contentEquals.
        val program = this.program
        if (program != null) {
            val otherProgram = other.program ?: return false
            if (!program.contentEquals(otherProgram)) return false
        } else if (other.program != null) return false
        if (programPD != other.programPD) return false
        if (values != other.values) return false
        if (valuesPD != other.valuesPD) return false
        if (valuesRange != other.valuesRange) return false
        if (programDataItem != other.programDataItem) return false
        if (userProgramDataItem != other.userProgramDataItem) return false
        if (userProgramDataItems != other.userProgramDataItems) return false
        if (programData != other.programData) return false
        if (customFieldItem != other.customFieldItem) return false
        if (customFields != other.customFields) return false
        if (programDataItems != other.programDataItems) return false
        if (steps != other.steps) return false
        if (schedule != other.schedule) return false
        if (mapGoArea != other.mapGoArea) return false
        if (error != other.error) return false
        return batteryState == other.batteryState
    }

    override fun hashCode(): Int {
        // contentHashCode matches the contentEquals check in equals, so equal instances holding
        // distinct but identical program arrays hash alike; the same 17 fields that equals
        // compares are folded in with the 31 multiplier.
        var result = program?.contentHashCode() ?: 0
        result = 31 * result + (programPD?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        result = 31 * result + (valuesPD?.hashCode() ?: 0)
        result = 31 * result + (valuesRange?.hashCode() ?: 0)
        result = 31 * result + (programDataItem?.hashCode() ?: 0)
        result = 31 * result + (programData?.hashCode() ?: 0)
        result = 31 * result + (customFieldItem?.hashCode() ?: 0)
        result = 31 * result + (customFields?.hashCode() ?: 0)
        result = 31 * result + (programDataItems?.hashCode() ?: 0)
        result = 31 * result + (steps?.hashCode() ?: 0)
        result = 31 * result + (schedule?.hashCode() ?: 0)
        // mapGoArea and error are Ints, so each value serves directly as its own hash.
        result = 31 * result + (mapGoArea ?: 0)
        result = 31 * result + (error ?: 0)
        result = 31 * result + (batteryState?.hashCode() ?: 0)
        result = 31 * result + (userProgramDataItem?.hashCode() ?: 0)
        result = 31 * result + (userProgramDataItems?.hashCode() ?: 0)
        return result
    }

    /**
     * Builds a HashMap in which later writes overwrite earlier ones under the same key: programPD
     * replaces program under "program", and valuesPD then valuesRange replace values entries for
     * the same feature name. programData, programDataItems and userProgramDataItems are not
     * written.
     */
    fun toMap(): Map<String, Any?> {
        val data = HashMap<String, Any?>()
        program?.let {
            // Each signed byte becomes an Int, so bytes [1, -56] are written as [1, -56].
            data["program"] = it.map { byte -> byte.toInt() }
        }
        // A program given as program data is nested as {"program_data": ...}, the shape that
        // fromMap's program branch checks for before it tries a byte list.
        programPD?.let { programDataItem ->
            data["program"] = mapOf(
                "program_data" to programDataItem.toMap()
            )
        }
        if (!values.isNullOrEmpty()) {
            // Feature keys use the enum constant name, so {weight: 2.0} becomes "weight" -> 2.0 at
            // the top level of the result, next to the fixed keys.
            val simpleValues = values!!.mapKeys { it.key.name }
            data.putAll(simpleValues)
        }
        if (!valuesPD.isNullOrEmpty()) {
            val pdValues = valuesPD!!.map {
                it.key.name to it.value.toMap()
            }
            data.putAll(pdValues.toMap())
        }
        if (!valuesRange.isNullOrEmpty()) {
            val simpleValues = valuesRange!!.mapKeys { it.key.name }
            data.putAll(simpleValues)
        }

        programDataItem?.let { programDataItem ->
            data["program_data"] = programDataItem.toMap()
        }

        userProgramDataItem?.let { userProgramDataItem ->
            data["user_program_data"] = userProgramDataItem.toMap()
        }

        // The custom field, the custom field list and the schedule are stored as objects, not
        // converted to maps.
        customFieldItem?.run {
            data["custom_field"] = this
        }

        customFields?.run {
            data["customFields"] = this
        }

        schedule?.let {
            data["schedule"] = it
        }

        if (!steps.isNullOrEmpty()) {
            val multiStepList = steps!!.map { it.toMap() }
            data["steps"] = multiStepList
        }
        error?.let {
            data["error"] = it
        }
        batteryState?.let {
            // Battery state is written as its str text, which fromMap reads back through
            // BatteryState.fromString.
            data["battery_state"] = it.str
        }
        mapGoArea?.let {
            data["mapGoArea"] = it
        }
        return data
    }

    companion object {
        /**
         * Rebuilds an instruction from a map of JSON-like values, skipping keys that match neither
         * a fixed name nor a DeviceFeature constant. Several branches cast or use !! and throw
         * when a value has another shape, while the steps branch catches failures and leaves steps
         * null.
         */
        fun fromMap(map: Map<String, Any?>): DeviceInstruction {
            var program: ByteArray? = null
            var programPD: ProgramDataItem? = null
            // Feature values are collected in mutable maps that become null at the end if nothing
            // was added, so these fields stay null rather than empty.
            val values: MutableMap<DeviceFeature, Double> = hashMapOf()
            val valuesRange: MutableMap<DeviceFeature, Range> = hashMapOf()
            val valuesPD: MutableMap<DeviceFeature, ProgramDataItem> = hashMapOf()
            var programDataItem: ProgramDataItem? = null
            var userProgramDataItem: ProgramDataItem? = null
            var customFieldItem: CustomFieldItem? = null
            var customFields: List<CustomFieldItem>? = null
            var mapGoArea: Int? = null
            var error: Int? = null
            var multiStepList: List<MultiStep>? = null
            var schedule: ScheduleInstruction? = null
            // Entries are handled in the map's iteration order; if both "custom_fields" and
            // "customFields" are present, whichever comes last sets customFields.
            map.forEach { (key, value) ->
                when {
                    key == "mapGoArea" -> {
                        // The number must arrive as a Double, so 3.0 gives area 3; an Int or
                        // String value throws ClassCastException.
                        mapGoArea = (value as Double).toInt()
                    }

                    key == "error" -> {
                        error = (value as Double).toInt()
                    }

                    key == "program_data" -> {
                        // The value must be a map with only String keys and non-null values;
                        // otherwise takeIf yields null and !! throws.
                        programDataItem =
                            ProgramDataItem.fromMap(
                                ((value as? Map<*, *>)?.takeIf { candidate ->
                                    candidate.all { entry -> entry.key is String && entry.value != null }
                                } as Map<String, Any>?)!!
                            )
                    }

                    key == "user_program_data" -> {
                        userProgramDataItem =
                            ProgramDataItem.fromMap(
                                ((value as? Map<*, *>)?.takeIf { candidate ->
                                    candidate.all { entry -> entry.key is String && entry.value != null }
                                } as Map<String, Any>?)!!
                            )
                    }

                    key == "custom_field" -> {
                        customFieldItem = CustomFieldItem.fromMap(
                            ((value as? Map<*, *>)?.takeIf { candidate ->
                                candidate.all { entry -> entry.key is String && entry.value != null }
                            } as Map<String, Any>?)!!
                        )
                    }

                    key == "custom_fields" || key == "customFields" -> {
                        // A list containing any null is dropped whole, which sets customFields to
                        // null; each element must still pass the same map check as custom_field,
                        // or !! throws.
                        val pairs = (value as? List<*>)?.takeIf { list -> list.all { it != null } }
                        customFields = pairs?.map { item ->
                            CustomFieldItem.fromMap(
                                ((item as? Map<*, *>)?.takeIf { candidate ->
                                    candidate.all { entry -> entry.key is String && entry.value != null }
                                } as Map<String, Any>?)!!
                            )
                        }

                    }

                    key == "steps" -> {
                        // Any exception from the shape check or from MultiStep.fromList, including
                        // the !! on a non-list value, leaves steps null instead of failing the
                        // whole decode.
                        multiStepList = try {
                            MultiStep.fromList(
                                ((value as? List<*>)?.takeIf { list -> list.all { it is Map<*, *> } } as List<Map<String, Any?>>?)!!
                            )
                        } catch (e: java.lang.Exception) {
                            null
                        }
                    }

                    else -> {
                        // valueOf only matches an exact constant name and throws for anything
                        // else; the catch turns that into a skip of this entry.
                        val feature = try {
                            DeviceFeature.valueOf(key)
                        } catch (e: Exception) {
                            null
                        } ?: return@forEach

                        // A nested "program_data" map inside the value marks a feature given as
                        // program data; when present, it takes precedence over the numeric and
                        // range readings below.
                        val instruction = (value as? Map<*, *>)?.takeIf { candidate ->
                            candidate.all { entry -> entry.key is String && entry.value != null }
                        } as Map<String, Any>?

                        val programDataMap = instruction?.get("program_data")
                        val pd = (programDataMap as? Map<*, *>)?.takeIf { candidate ->
                            candidate.all { entry -> entry.key is String && entry.value != null }
                        } as Map<String, Any>?
                        val valuePD = if (pd != null) {
                            ProgramDataItem.fromMap(pd)
                        } else {
                            null
                        }

                        when (feature) {
                            DeviceFeature.program -> {
                                if (valuePD != null) programPD = valuePD else {
                                    // Without program data, the value must be a list of Doubles;
                                    // each is truncated to Int and then narrowed to a byte, so
                                    // 200.0 becomes -56, and an empty or mismatched list leaves
                                    // program unset.
                                    val programList = ((value as? List<*>)?.takeIf { list ->
                                        list.all { it is Double }
                                    } as List<Double>?)?.map { it.toInt().toByte() }
                                    if (!programList.isNullOrEmpty()) {
                                        program = programList.toByteArray()
                                    }
                                }
                            }
                            DeviceFeature.schedule -> {
                                // A value that is not a valid String-keyed map is decoded from an
                                // empty map instead of failing.
                                schedule = ScheduleInstruction.fromMap(
                                    ((value as? Map<*, *>)?.takeIf { candidate ->
                                        candidate.all { entry -> entry.key is String && entry.value != null }
                                    } as Map<String, Any>?) ?: emptyMap()
                                )
                            }
                            DeviceFeature.weight -> {
                                // Program data goes to valuesPD; a Number goes to values but must
                                // be a Double for the cast to pass; anything else, including null,
                                // is passed to Range.fromMap.
                                if (valuePD != null) valuesPD[feature] =
                                    valuePD else if (value is Number) values[feature] =
                                    value as Double else valuesRange[feature] = Range.fromMap(value)
                            }
                            DeviceFeature.water_tank -> {
                                if (valuePD != null) valuesPD[feature] =
                                    valuePD else if (value is Number) values[feature] =
                                    value as Double else valuesRange[feature] = Range.fromMap(value)
                            }
                            DeviceFeature.amount -> {
                                if (valuePD != null) valuesPD[feature] =
                                    valuePD else if (value is Number) values[feature] =
                                    value as Double else valuesRange[feature] = Range.fromMap(value)
                            }

                            else -> {
                                // The same three-way routing applies to any feature not matched
                                // above, so a Double 5.0 for such a feature lands in values.
                                if (valuePD != null) valuesPD[feature] =
                                    valuePD else if (value is Number) values[feature] =
                                    value as Double else valuesRange[feature] = Range.fromMap(value)
                            }
                        }
                    }
                }
            }

            // Read after the loop, straight from the map; a missing or non-String value leaves
            // batteryState null.
            val batteryState = (map["battery_state"] as? String)?.run {
                BatteryState.fromString(this)
            }

            // fromMap never fills programData, programDataItems or userProgramDataItems, so they
            // stay at their null defaults.
            val deviceInstruction = DeviceInstruction(
                program = program,
                programPD = programPD,
                values = values.run { if (isNullOrEmpty()) null else this },
                valuesPD = valuesPD.run { if (isNullOrEmpty()) null else this },
                valuesRange = valuesRange.run { if (this.isNullOrEmpty()) null else this },
                programDataItem = programDataItem,
                userProgramDataItem = userProgramDataItem,
                customFieldItem = customFieldItem,
                customFields = customFields,
                mapGoArea = mapGoArea,
                steps = multiStepList.run { if (this.isNullOrEmpty()) null else this },
                schedule = schedule,
                error = error,
                batteryState = batteryState
            )
            return deviceInstruction
        }
    }
}
