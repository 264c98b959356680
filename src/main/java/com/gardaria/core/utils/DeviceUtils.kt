/*
 * Translates between a device's description (program tree, limits, params, messages) and its
 * runtime DeviceState, and builds the DeviceCommand lists sent to it. getControlCommands is the
 * central path: it turns a DeviceInstruction plus the current state into commands, using
 * getProgramPath, getProgramFeatureLimits and getProgramsLevel to resolve byte-array program paths
 * and inherited limits, and getControlCommandFromFeatureValue to map each feature value to a
 * command. getDeviceStateKeyByFeature and addFeatureValueToDeviceState are exhaustive whens over
 * DeviceFeature, so a new feature needs entries there, while getFeatureByStateKey maps back only
 * the keys it lists. stateMeetsConditions evaluates layout conditions against the actual or
 * selected state, replaying getControlCommands for post-state sources. The remaining members read
 * device config for localized texts, icons, colors and defaults.
 */
package com.gardaria.core.utils

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.hasMultisteps
import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.gardaria.core.R
import com.gardaria.core.appConfig
import com.gardaria.core.api.commands.BatteryState
import com.gardaria.core.api.commands.CmdAmount
import com.gardaria.core.api.commands.CmdBacklight
import com.gardaria.core.api.commands.CmdBss
import com.gardaria.core.api.commands.CmdChildLock
import com.gardaria.core.api.commands.CmdCustomCommand
import com.gardaria.core.api.commands.CmdDamper
import com.gardaria.core.api.commands.CmdDelayStart
import com.gardaria.core.api.commands.CmdFindMe
import com.gardaria.core.api.commands.CmdGyroscope
import com.gardaria.core.api.commands.CmdIonization
import com.gardaria.core.api.commands.CmdKeepWarm
import com.gardaria.core.api.commands.CmdMapGoArea
import com.gardaria.core.api.commands.CmdMapRoomClean
import com.gardaria.core.api.commands.CmdMode
import com.gardaria.core.api.commands.CmdMultiStep
import com.gardaria.core.api.commands.CmdNight
import com.gardaria.core.api.commands.CmdPressure
import com.gardaria.core.api.commands.CmdProgramData
import com.gardaria.core.api.commands.CmdSmartMode
import com.gardaria.core.api.commands.CmdSpeed
import com.gardaria.core.api.commands.CmdTank
import com.gardaria.core.api.commands.CmdTargetHumidity
import com.gardaria.core.api.commands.CmdTargetId
import com.gardaria.core.api.commands.CmdTargetTemperature
import com.gardaria.core.api.commands.CmdTargetTime
import com.gardaria.core.api.commands.CmdTurbo
import com.gardaria.core.api.commands.CmdUserProgramData
import com.gardaria.core.api.commands.CmdVolume
import com.gardaria.core.api.commands.CmdWarmStream
import com.gardaria.core.api.commands.CmdWeight
import com.gardaria.core.api.getFeatureByCmd
import com.gardaria.core.application.configurator.ConfiguratorFlow
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItemCondition
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.data.model.Limit
import com.gardaria.core.data.model.Program
import com.gardaria.core.data.model.ProgramDataField
import com.gardaria.core.data.model.ProgramDataItem
import com.gardaria.core.data.model.ProgramDataValues
import com.gardaria.core.data.model.ProgramLimitConstraint
import com.gardaria.core.data.model.ScheduleItem
import com.gardaria.core.data.model.StateSource
import com.gardaria.core.data.model.SuggestedProgram
import com.gardaria.core.data.model.UserProgramDataInfo
import com.gardaria.core.data.model.getDefaultUserProgramDataValues
import com.gardaria.core.data.model.getModeByProgramDataKey
import com.gardaria.core.data.model.multiStepFeatures
import com.gardaria.core.data.model.getProgramDataStateKey
import com.gardaria.core.data.model.isRealtime
import com.gardaria.core.data.model.getUPData
import com.gardaria.core.data.model.getUserProgramDataStateKey
import com.gardaria.core.data.model.isRealtime as isRealtimeDevice
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.ext.emptyUUID
import com.gardaria.core.ext.fmt
import com.gardaria.core.ext.round
import com.gardaria.core.presentation.map.utils.x
import com.gardaria.core.presentation.map.utils.y
import com.gardaria.core.utils.domain.DeviceStateUtils
import com.gardaria.core.utils.domain.getMapConfig
import com.gardaria.core.utils.domain.getMultiUserConfig
import com.gardaria.tools.appidmanager.AppIdManager
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.evo.discovery.EvoDiscoveredDevice
import com.gardaria.transport.mqtt.discovery.MqttDiscoveredDevice
import com.gardaria.transport.udp.discovery.UdpDiscoveredDevice
import java.util.UUID
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Features that isPresetFeature may allow in a preset; any feature not in this list is rejected
 * there before the per-feature rules run.
 */
val supportedPresetFeatures = listOf(
    DeviceFeature.temperature,
    DeviceFeature.speed,
    DeviceFeature.humidity,
    DeviceFeature.ioniser,
    DeviceFeature.stream_warm,
    DeviceFeature.volume,
    DeviceFeature.backlight,
    DeviceFeature.timer,
    DeviceFeature.ultraviolet,
    DeviceFeature.keep_warm,
    DeviceFeature.damper,
    DeviceFeature.smart_mode,
    DeviceFeature.bss,
    DeviceFeature.turbo,
    DeviceFeature.night,
    DeviceFeature.water_tank,
    DeviceFeature.amount,
    DeviceFeature.pressure,
    DeviceFeature.weight,
)

/**
 * Returns the program actually running: on multi-step devices the program of the step at index
 * CurrentStep in MultiSteps, otherwise the flat Mode value. Example: CurrentStep 1 with two steps
 * returns the second step's program.
 */
fun DeviceState.getMode(device: Device): ByteArray? {
    if (device.hasMultisteps) {
        val currentStep = this["CurrentStep"] as? Int
        val multiSteps = this["MultiSteps"] as? List<*>
        val step = if (currentStep != null && multiSteps != null) {
            // getOrNull makes an index past the list give null, so the Mode fallback below is
            // used.
            multiSteps.getOrNull(currentStep) as MultiStep?
        } else {
            null
        }
        if (step != null) {
            return step.program
        }
    }
    // Reached for non-multi-step devices or when no current step could be read; a Mode stored as
    // anything other than a ByteArray gives null.
    return this["Mode"] as? ByteArray
}

@Suppress("MemberVisibilityCanBePrivate", "unused", "UNCHECKED_CAST")
object DeviceUtils {
    private const val TAG = "DeviceUtils"

    /**
     * Maps one feature value to the commands that set it. Scalar and on/off features accept only a
     * Double and give null for any other type; callers skip a null result. Features without a
     * settable command here (readings, program, map, schedule and similar) always give null. The
     * device argument is not read.
     */
    private fun getControlCommandFromFeatureValue(
        feature: DeviceFeature,
        value: Any,
        device: Device?
    ): List<DeviceCommand>? {
        return when (feature) {
            // On/off features: exactly 1.0 means on, any other Double such as 0.0, 2.0 or 0.5
            // means off.
            DeviceFeature.child_lock -> if (value !is Double) null else listOf(CmdChildLock(value == 1.0))
            DeviceFeature.volume -> if (value !is Double) null else listOf(CmdVolume(value == 1.0))
            DeviceFeature.backlight -> if (value !is Double) null else listOf(CmdBacklight(value == 1.0))
            DeviceFeature.program -> null
            DeviceFeature.night -> if (value !is Double) null else listOf(CmdNight(value == 1.0))
            DeviceFeature.ultraviolet -> null
            // The Double is truncated to Int and then to Byte, so 3.7 becomes 3 and only the low
            // eight bits are kept.
            DeviceFeature.water_tank -> if (value !is Double) null else listOf(CmdTank(value.toInt().toByte()))
            DeviceFeature.keep_warm -> if (value !is Double) null else listOf(CmdKeepWarm(value == 1.0))
            DeviceFeature.ioniser -> if (value !is Double) null else listOf(CmdIonization(value == 1.0))
            DeviceFeature.stream_warm -> if (value !is Double) null else listOf(CmdWarmStream(value == 1.0))
            DeviceFeature.turbo -> if (value !is Double) null else listOf(CmdTurbo(value == 1.0))
            DeviceFeature.damper -> if (value !is Double) null else listOf(CmdDamper(value == 1.0))
            DeviceFeature.smart_mode -> if (value !is Double) null else listOf(CmdSmartMode(value == 1.0))
            DeviceFeature.bss -> if (value !is Double) null else listOf(CmdBss(value == 1.0))
            DeviceFeature.delay_start -> if (value !is Double) null else listOf(CmdDelayStart(value.toInt()))
            // Timer, speed, pressure, amount, temperature and humidity pass the Double unchanged,
            // while delay_start, gyroscope and weight truncate it to Int or Short.
            DeviceFeature.timer -> if (value !is Double) null else listOf(CmdTargetTime(value))
            DeviceFeature.gyroscope -> if (value !is Double) null else listOf(CmdGyroscope(value.toInt()))
            DeviceFeature.weight -> if (value !is Double) null else listOf(CmdWeight(value.toInt().toShort()))
            DeviceFeature.speed -> if (value !is Double) null else listOf(CmdSpeed(value))
            DeviceFeature.pressure -> if (value !is Double) null else listOf(CmdPressure(value))
            DeviceFeature.amount -> if (value !is Double) null else listOf(CmdAmount(value))
            DeviceFeature.temperature -> if (value !is Double) null else listOf(CmdTargetTemperature(value))
            DeviceFeature.resistance -> null
            DeviceFeature.recipe -> null
            DeviceFeature.schedule -> null
            DeviceFeature.current_temperature -> null
            DeviceFeature.humidity -> if (value !is Double) null else listOf(CmdTargetHumidity(value))
            DeviceFeature.current_humidity -> null
            DeviceFeature.map -> null
            DeviceFeature.find_me -> if (value !is Double) null else listOf(CmdFindMe(value == 1.0))
            DeviceFeature.battery -> null
            DeviceFeature.clean_time -> null
            DeviceFeature.clean_area -> null
            // multi_step takes a list and emits one CmdMultiStep per element, in list order.
            DeviceFeature.multi_step -> when (value) {
                !is List<*> -> null
                else -> {
                    val result: MutableList<DeviceCommand> = mutableListOf()
                    for (item in value) {
                        // This returns from the whole function, so one non-MultiStep element makes
                        // the result null and drops commands already collected for earlier
                        // elements.
                        if (item !is MultiStep) return null
                        result.add(CmdMultiStep(item))
                    }
                    result
                }
            }
            DeviceFeature.smart_button -> null
            DeviceFeature.power_consume -> null
            DeviceFeature.joystick -> null
            DeviceFeature.semi_recipe -> null
            DeviceFeature.current_co2 -> null
            DeviceFeature.current_pm2 -> null
            DeviceFeature.expendables -> null
            DeviceFeature.uuid -> null
            DeviceFeature.demo -> null
        }
    }

    /**
     * @return program paths parsed from the program data keys
     */
    @JvmStatic
    fun getAllProgramData(device: Device): List<ByteArray> {
        // Each key of params.programData is a "/"-separated path such as "2/5", giving the bytes
        // [2, 5]; no program data gives an empty list.
        val programData = device.params?.programData
            ?: return emptyList()

        return try {
            programData.keys.map {
                it.split("/")
                    .map { it.toInt().toByte() }
                    .toByteArray()
            }
        } catch (e: Exception) {
            // A key with any non-integer segment throws inside map, so the whole result becomes
            // empty rather than just that entry being skipped.
            emptyList()
        }
    }

    /**
     * Builds the ordered command list for an instruction. Steps, custom commands, program data,
     * user program data, feature values, valuesPD values and map-area commands are appended in
     * that order; then a CmdMode for the resolved program path is inserted at index 0, limit
     * clamping or program defaults for that path follow, then an optional target ID and, for EVO
     * devices, a keep-warm step replay. The path is the instruction's program, else one read
     * through programPD, else, with autoProgram, a program chosen to fit the values. The default
     * empty DeviceState makes every state lookup below fall back to defaults.
     */
    fun getControlCommands(
        device: Device,
        instruction: DeviceInstruction,
        actualDeviceState: DeviceState = DeviceState(),

        /** Add a target ID command when target ID notifications are enabled */
        notifyTargetId: Boolean = true,

        /** Allow picking another program when the instruction has values but no program */
        autoProgram: Boolean = false,

        /** Reset values out of the program limits to the limit defaults */
        clampValues: Boolean = true,

        /** Include to program all values from program limits */
        setProgramDefaults: Boolean = false,

        /** Return no commands when the instruction has values but no program */
        rejectIncompatibleValues: Boolean = false,

        /** Skip hidden programs when a program is picked automatically */
        autoProgramMustHaveMultiStep: Boolean = true,

        /** User for the user program data; the current user of the state when null */
        forceUserId: Int? = null
    ): List<DeviceCommand> {

        // Order in this list matters: CmdMode is later inserted at the front, and the EVO block
        // checks which command types are already present.
        val commands = mutableListOf<DeviceCommand>()
        // One zero byte per program level, from getDisabledProgramPath; a resolved mode equal to
        // it sends an empty target ID at the end.
        val disabledProgramPath = getDisabledProgramPath(device)

        // Empty means no program chosen yet; the programPD and auto-program steps below run only
        // while it stays empty.
        var modeCommandPath = (instruction.program ?: byteArrayOf())
        // Instruction steps go in first, one CmdMultiStep each, ahead of every other command type.
        instruction.steps?.let { stepsFromInstruction ->
            stepsFromInstruction.forEach {
                commands.add(CmdMultiStep(it))
            }
        }

        // Features the instruction sets explicitly through values; the clamping loop skips these
        // so an explicit value is not replaced by a limit default. valuesPD features are not
        // recorded here.
        val commandFeatures = mutableSetOf<DeviceFeature>()

        // The command is built from actualDeviceState for the item's feature; the item's value
        // only decides whether it is added.
        instruction.customFieldItem?.let {
            if (it.value != null) {
                CmdCustomCommand.fromDeviceState(actualDeviceState, device, it.feature)?.let { it1 -> commands.add(it1) }
            }
        }

        // Custom fields are grouped per feature so each feature yields one command: the
        // state-derived command's values are overlaid with every field's non-null value by name, a
        // later field of the same name winning.
        val customFieldItems = instruction.customFields?.groupBy { it.feature }
        customFieldItems?.forEach { entry ->
            val feature = entry.key
            val values = entry.value

            // When no command can be built from the state for this feature, all of its fields are
            // dropped.
            CmdCustomCommand.fromDeviceState(actualDeviceState, device, feature)?.let {
                val customValues = it.values.toMutableMap()
                values.forEach { item ->
                    item.value?.let { value ->
                        customValues[item.name] = value
                    }
                }
                commands.add(it.copy(values = customValues))
            }
        }

        // Keys that getModeByProgramDataKey cannot turn into a program are skipped. The program's
        // field defaults are the base and the instruction's values overwrite them; the current
        // state is not read here, unlike programDataItems below.
        instruction.programData?.forEach {
            val mode = getModeByProgramDataKey(it.key) ?: return@forEach
            val programData = getProgramDataDefaultValues(device, mode) ?: ProgramDataValues()
            programData.putAll(it.value)
            commands.add(CmdProgramData(mode, programData))
        }

        // Three-layer merge: field defaults, then the data stored in state for that program, then
        // the item's own values, so the item wins and fields it omits keep their current state
        // value.
        instruction.programDataItems?.forEach {
            val programData =
                actualDeviceState[getProgramDataStateKey(it.first as ByteArray)] as? ProgramDataValues
                    ?: ProgramDataValues()
            val fields = getProgramDataDefaultValues(device, it.first as ByteArray) ?: ProgramDataValues()

            fields.putAll(programData)
            fields.putAll(it.second)

            commands.add(CmdProgramData(it.first as ByteArray, fields))
        }

        // forceUserId takes precedence over CurrUser from state; when both are absent every user
        // program data part below is skipped.
        val upStateUserId =
            forceUserId ?: actualDeviceState.getStateDoubleValue("CurrUser")?.toInt()

        // Same three-layer merge as program data, but per user: defaults, that user's stored data
        // from getUPData, then the item's values.
        instruction.userProgramDataItems?.forEach {
            if (upStateUserId != null) {
                val upData: ProgramDataValues =
                    actualDeviceState.getUPData((it.first as ByteArray), upStateUserId)
                        ?: ProgramDataValues()
                val fields = getUserProgramDataDefaultValues(device, it.first as ByteArray)
                    ?: ProgramDataValues()

                fields.putAll(upData)
                fields.putAll(it.second)

                commands.add(CmdUserProgramData(upStateUserId, it.first as ByteArray, fields))
            }
        }

        // Every feature in values is recorded, even one that yields no command, so the clamping
        // loop leaves it alone.
        val instructionValues = instruction.values ?: emptyMap()
        instructionValues.forEach {
            commandFeatures.add(it.key)
            val value = it.value
            getControlCommandFromFeatureValue(it.key, value, device)?.let {
                commands.addAll(it)
            }
        }
        // valuesPD takes a feature's value from a program data field: the state value when that
        // program's data and field are stored, otherwise the field's limit default; an entry whose
        // field has no definition is skipped.
        val valuesPD = instruction.valuesPD ?: emptyMap()
        valuesPD.forEach { (feature, programDataItem) ->
            val program = programDataItem.program
            val field = programDataItem.field
            val programData = actualDeviceState[getProgramDataStateKey(program)] as? ProgramDataValues
            var value = programData?.getAsDouble(field)
            if (programData == null || value == null) {
                val limit = getProgramDataField(device, program, field)?.limit
                if (limit == null) {
                    return@forEach
                }
                value = limit.defaultValue
            }
            val commandsFromControlInfoValues =
                getControlCommandFromFeatureValue(feature, value, device)
            commandsFromControlInfoValues?.let { commands.addAll(it) }
        }
        // Single program-data edit: defaults overlaid with the state's current data, then only the
        // named field is replaced with the item's value at the field's declared size. Nothing is
        // sent when the field is not defined for that program.
        instruction.programDataItem?.let {
            if (it.value != null) {
                val program = it.program
                val key = getProgramDataStateKey(program)
                val fields = getProgramDataDefaultValues(device, program) ?: ProgramDataValues()
                val programData = actualDeviceState[key] as? ProgramDataValues ?: ProgramDataValues()

                fields.putAll(programData)

                val field = getProgramDataField(device, program, it.field)
                if (field != null) {
                    // The field's size from the device description decides how the value is
                    // written into the values map.
                    fields.putValue(it.field, field.size, it.value)
                    commands.add(CmdProgramData(program, fields))
                }
            }
        }

        // Same single-field edit for user program data; it needs both a value and a resolved user
        // id.
        instruction.userProgramDataItem?.let {
            if (it.value != null && upStateUserId != null) {
                val program = it.program
                val key = getUserProgramDataStateKey(program, upStateUserId)
                val fields = getUserProgramDataDefaultValues(device, program) ?: ProgramDataValues()
                val programData = actualDeviceState[key] as? ProgramDataValues ?: ProgramDataValues()

                fields.putAll(programData)

                val field = (getUserProgramDataField(device, program, it.field))
                if (field != null) {
                    fields.putValue(it.field, field.size, it.value)
                    commands.add(CmdUserProgramData(upStateUserId, program, fields))
                }
            }
        }

        // With no explicit program, programPD names a program-data field whose value becomes a
        // one-byte program path, the state value preferred over the limit default. Example: value
        // 3.0 gives [3].
        if (modeCommandPath.isEmpty()) {
            instruction.programPD?.let { programDataItem ->
                val program = programDataItem.program
                val field = programDataItem.field
                val programData = actualDeviceState[getProgramDataStateKey(program)] as? ProgramDataValues
                val value = programData?.getAsDouble(field)
                    ?: getProgramDataField(device, program, field)?.limit?.defaultValue
                if (value != null) {
                    modeCommandPath = byteArrayOf(value.toInt().toByte())
                }
            }
        }

        // Runs only when there is still no program and the instruction carries values.
        if (modeCommandPath.isEmpty()) {
            val values = instruction.values
            if (!values.isNullOrEmpty()) {
                // The program currently in effect: the state's mode (the current step's program on
                // multi-step devices) or the disabled path when none is stored.
                val computedMode = actualDeviceState.getMode(device) ?: getDisabledProgramPath(device)
                if (getProgramPath(device, modeCommandPath).isEmpty()
                    || !isControlValuesCompatible(device, computedMode, instruction.values ?: emptyMap(), true)
                ) {
                    // rejectIncompatibleValues takes priority over autoProgram and discards every
                    // command built so far, including steps and program data.
                    if (rejectIncompatibleValues) return emptyList()
                    // Multi-step devices never get an automatically chosen program here.
                    if (autoProgram && !device.hasMultisteps) {
                        val compatibleProgram = compatibleProgramForValues(
                            device,
                            computedMode,
                            instruction.values ?: emptyMap(),
                            actualDeviceState,
                            autoProgramMustHaveMultiStep
                        )
                        // Only a change is sent: if the chosen program equals computedMode,
                        // modeCommandPath stays empty and neither CmdMode nor clamping follows.
                        if (!computedMode.contentEquals(compatibleProgram)) {
                            modeCommandPath = compatibleProgram
                        }
                    }
                }
            }
        }

        // mapGoArea is a room index. Devices with dynamic rooms get the index directly in a
        // room-clean command; others get a CmdMapGoArea with the room's four corner points.
        instruction.mapGoArea?.let { mapGoArea ->
            val roomId = mapGoArea.toInt()
            if (device.getMapConfig().dynamicRooms) {
                commands.add(CmdMapRoomClean(listOf(roomId)))
            }
            else {
                val rooms: List<Pair<*, *>>?
                val roomsAngle: Int

                // With location data the rooms come from the current map's entry in MapLocations;
                // otherwise MapRooms and MapAngle hold them directly.
                if (device.getMapConfig().usesLocationData) {
                    val currentId = actualDeviceState["MapCurrent"] as? Long
                    val mapLocations = actualDeviceState["MapLocations"]
                    // locations are used only when every entry maps a Long id to LocationData
                    val locations = (mapLocations as? Map<*, *>)?.takeIf {
                        it.all { entry -> entry.key is Long && entry.value is LocationData }
                    }?.values?.filter { !(it as LocationData).deleted }?.toList()
                    // The location whose mapId equals MapCurrent is used; deleted locations were
                    // already filtered out, and no match leaves rooms null so no command is added.
                    val data = locations?.firstOrNull { x ->
                        currentId != null && (x as LocationData).mapId == currentId
                    } as LocationData?
                    rooms = data?.listLocationRooms?.map {
                        Pair(it.point1, it.point2)
                    }
                    // A missing location or angle is treated as 0 degrees.
                    roomsAngle = data?.angle ?: 0
                }
                else {
                    // MapRooms is used only when every element is a Pair; a single other element
                    // discards the whole list.
                    rooms = (actualDeviceState["MapRooms"] as? List<Any?>)?.takeIf {
                        it.all { room -> room is Pair<*, *> }
                    } as List<Pair<*, *>>?
                    roomsAngle = actualDeviceState["MapAngle"] as? Int ?: 0
                }

                // An index beyond the room list adds nothing. Each room is stored as two opposite
                // corners whose coordinates are Shorts.
                rooms?.getOrNull(roomId)?.let {
                    val p0 = it.first as Pair<Short, Short>
                    val p2 = it.second as Pair<Short, Short>

                    // p1 and p3 complete the rectangle p0..p2 rotated by the map angle
                    val dx = (p2.x - p0.x) / 1f
                    val dy = (p2.y - p0.y) / 1f
                    val diagonalAngle = atan2(dy, dx)
                    // The rotation is the negated map angle in radians; projecting the diagonal
                    // onto that direction gives the length of the side starting at p0.
                    val rotation = (-roomsAngle).toFloat() * PI / 180f
                    val diagonalLength = sqrt(dy * dy + dx * dx)
                    // Example: angle 0, p0 (0,0), p2 (10,5): rotation 0, projection 10, offset
                    // (10,0), so the corners are (0,0), (10,0), (10,5), (0,5).
                    val projection = cos(diagonalAngle - rotation) * diagonalLength
                    val offsetX = cos(rotation) * projection
                    val offsetY = sin(rotation) * projection

                    // Corners are listed in order around the rectangle, each rounded back to
                    // Short.
                    val points = listOf(
                        p0,
                        Pair(
                            (p0.x + offsetX).roundToInt().toShort(),
                            (p0.y + offsetY).roundToInt().toShort()
                        ),
                        p2,
                        Pair(
                            (p2.x - offsetX).roundToInt().toShort(),
                            (p2.y - offsetY).roundToInt().toShort()
                        )
                    )

                    val cmdMapGoArea = CmdMapGoArea(points)
                    commands.add(cmdMapGoArea)
                }
            }
        }

        // CmdMode goes at index 0, ahead of every command built so far.
        if (modeCommandPath.isNotEmpty()) {
            commands.add(0, CmdMode(modeCommandPath))

            // append values from modeCommandPath that not present in control info
            if (clampValues || setProgramDefaults) {
                // The path is walked from the deepest program up; a feature is handled by the
                // deepest program that limits it, because it is then added to commandFeatures and
                // skipped for parent programs.
                getProgramPath(device, modeCommandPath).asReversed().forEach programPath@{ program ->
                    program.limits?.forEach { (feature, limit) ->

                        // do not change value of this feature if present on control values
                        if (commandFeatures.contains(feature)) return@forEach
                        commandFeatures.add(feature)

                        // State value of the feature, or 0.0 when it reads as null, so a missing
                        // value is clamped whenever 0.0 lies outside the limit.
                        val value = actualDeviceState
                            .getStateDoubleValue(getDeviceStateKeyByFeature(feature) ?: "")
                            ?: 0.0

                        // Default is sent when setProgramDefaults and the value differs, or when
                        // clampValues and the value is outside min..max. Example: limit 30..80
                        // default 50 and state 90 with clampValues gives a command setting 50.
                        if (
                            setProgramDefaults && value != limit.defaultValue ||
                            clampValues && (value < limit.min || value > limit.max)
                        ) {
                            getControlCommandFromFeatureValue(feature, limit.defaultValue, device)?.let { commands.addAll(it) }
                        }
                    }
                }
            }
        }

        // Target ID notifications
        if (appConfig.enableTargetIdNotifications && notifyTargetId) {
            // A resolved path equal to the disabled path sends an empty target ID; any other path,
            // including an empty one, sends this app's id.
            if (modeCommandPath.contentEquals(disabledProgramPath)) {
                commands.add(CmdTargetId.empty())
            }
            else commands.add(CmdTargetId.fromUuidString(AppIdManager.getAppId()))
        }

        // EVO + Keep Warm + DelayStart
        if (isEvoDevice(device) && commands.isNotEmpty()) {

            // EVO only: when keep-warm is being set and no multi-step command is already present,
            // the state's steps are resent followed by DelayStart.
            val keepWarm = commands.firstOrNull { it is CmdKeepWarm }.let { it != null }

            if (keepWarm && commands.firstOrNull { it is CmdMultiStep } == null) {
                // DelayStart is truncated to Int; 0 when absent.
                val startTime = (actualDeviceState["DelayStart"] as? Double)?.toInt() ?: 0
                val multiSteps = (actualDeviceState["MultiSteps"] as? List<MultiStep>) as ArrayList<MultiStep>?
                    ?: arrayListOf()
                // Returns the commands collected so far unchanged when there are no steps or the
                // first step reports zero total steps.
                if (multiSteps.isEmpty() || multiSteps[0].totalSteps == 0.toByte()) return commands

                // Only the last step's temperature is compared with
                // params.keepWarmMinimalTemperature (0.0 when unset); a step without a temperature
                // counts as 0.0.
                val temperature = multiSteps.last().values[DeviceFeature.temperature] ?: 0.0
                val minTemperature = device.params?.keepWarmMinimalTemperature ?: 0.0
                if (temperature > minTemperature) {
                    multiSteps.forEach {
                        commands.add(CmdMultiStep(it))
                    }
                    commands.add(CmdDelayStart(startTime))
                }
            }
        }

        return commands
    }

    /**
     * Builds the state a device would have with defaults applied: Mode is the given path or the
     * default path, each eligible feature limit contributes its inherited default, and multi-step
     * devices also get MultiSteps with CurrentStep 0. A device with null features gives an empty
     * state.
     */
    fun getDefaultDeviceState(
        device: Device,
        modeCommand: ByteArray? = null
    ): DeviceState {

        // An empty modeCommand counts as absent and is replaced by the default path.
        var params = if (modeCommand == null || modeCommand.isEmpty()) {
            getDefaultProgramPath(device)
        } else modeCommand

        val deviceState = DeviceState()
        device.features?.let { features ->
            val path: List<Program> = when {
                // Mode is stored only when the device lists the program feature; otherwise the
                // path is empty and limits come from device.limits alone.
                features.contains(DeviceFeature.program)
                -> params.let {
                    deviceState.put("Mode", it)
                    getProgramPath(device, it)
                }
                else -> listOf()
            }
            val hasProgramPath = path.isNotEmpty()

            // Multi-step state is built only when the program path resolved to at least one
            // program.
            val isMultiStep = hasProgramPath && hasMultiSteps(device)

            // multi_step itself, realtime features and per-step features are skipped, the last
            // because their values live inside each MultiStep instead.
            device.limits?.forEach { (feature, _) ->

                if (feature == DeviceFeature.multi_step) return@forEach
                if (isFeatureRealtime(device, feature)) return@forEach
                val limitToUse = getProgramFeatureLimits(device, path, feature) ?: return@forEach

                if (isMultiStepFeature(device, feature)) return@forEach

                // Features that are not plain settable values are ignored by
                // addFeatureValueToDeviceState.
                addFeatureValueToDeviceState(
                    feature,
                    limitToUse.defaultValue,
                    deviceState
                )

            }

            if (isMultiStep) {
                deviceState.put("CurrentStep", 0)
                val multiSteps = arrayListOf<MultiStep>()

                // The multi_step limit decides the step count: max <= 0 gives one step for the
                // given program; otherwise defaultValue steps are made, each next step using the
                // previous program's follow path. Example: default 3, program A following to B, B
                // with no follow gives steps A, B, B. A default below 1 gives no steps.
                getProgramFeatureLimits(device, path, DeviceFeature.multi_step)?.let { multiStepLimit ->
                    if (multiStepLimit.max <= 0) {
                        getProgramPath(device, params).let { path ->

                            val values = HashMap<DeviceFeature, Double>()

                            features.forEach {
                                if (isMultiStepFeature(device, it)) {
                                    getProgramFeatureLimits(device, path, it)?.let { limit ->
                                        values[it] = limit.defaultValue
                                    }
                                }
                            }
                            multiSteps.add(MultiStep(program = params, values = values))
                        }
                    }
                    else {
                        (0 until multiStepLimit.defaultValue.toInt()).forEach {
                            getProgramPath(device, params).let { path ->

                                val values = HashMap<DeviceFeature, Double>()

                                features.forEach {
                                    if (isMultiStepFeature(device, it)) {
                                        getProgramFeatureLimits(device, path, it)?.let { limit ->
                                            values[it] = limit.defaultValue
                                        }
                                    }
                                }

                                val stepProgram = params
                                multiSteps.add(MultiStep(program = stepProgram, values = values))
                                // Without a follow path the same program repeats in the next step.
                                params = path.lastOrNull()?.follow ?: stepProgram
                            }
                        }
                    }
                }

                // Each step is copied with its index and the total count, both as bytes; three
                // steps get step 0, 1, 2 and totalSteps 3.
                val multiStepsList = arrayListOf<MultiStep>()
                multiSteps.forEachIndexed { index, it ->
                    val step = it.copy(totalSteps = multiSteps.size.toByte(), step = index.toByte())
                    Log.d(TAG, step.toString())
                    multiStepsList.add(step)
                }
                deviceState.put("MultiSteps", multiStepsList.toMutableList())
            }
        }

        return deviceState
    }

    /**
     * Feature to DeviceState key. Features without a stored value here (joystick, power_consume,
     * semi_recipe, find_me, demo) and a null feature give null.
     */
    fun getDeviceStateKeyByFeature(feature: DeviceFeature?): String? {
        if (feature == null) return null
        return when (feature) {
            DeviceFeature.child_lock -> "ChildLock"
            DeviceFeature.volume -> "Volume"
            DeviceFeature.backlight -> "Backlight"
            DeviceFeature.program -> "Mode"
            DeviceFeature.night -> "Night"
            DeviceFeature.ultraviolet -> "Ultraviolet"
            DeviceFeature.water_tank -> "WaterTank"
            DeviceFeature.keep_warm -> "KeepWarm"
            DeviceFeature.ioniser -> "Ionization"
            DeviceFeature.stream_warm -> "StreamWarm"
            DeviceFeature.turbo -> "Turbo"
            DeviceFeature.damper -> "Damper"
            DeviceFeature.smart_mode -> "SmartMode"
            DeviceFeature.bss -> "Bss"
            DeviceFeature.delay_start -> "DelayStart"
            DeviceFeature.timer -> "TargetTime"
            DeviceFeature.gyroscope -> "Gyroscope"
            DeviceFeature.weight -> "Weight"
            DeviceFeature.speed -> "Speed"
            DeviceFeature.pressure -> "Pressure"
            DeviceFeature.amount -> "Amount"
            DeviceFeature.temperature -> "TargetTemperature"
            DeviceFeature.current_temperature -> "CurrentTemperature"
            DeviceFeature.humidity -> "TargetHumidity"
            DeviceFeature.current_humidity -> "CurrentHumidity"
            // resistance shares the "Mode" key with program.
            DeviceFeature.resistance -> "Mode"
            DeviceFeature.recipe -> "RecipeVariationId"
            DeviceFeature.schedule -> "Schedules"
            DeviceFeature.map -> "Map"
            DeviceFeature.battery -> "Battery"
            DeviceFeature.clean_time -> "CleanTime"
            DeviceFeature.clean_area -> "CleanArea"
            DeviceFeature.multi_step -> "MultiSteps"
            DeviceFeature.smart_button -> "SmartButton"
            DeviceFeature.joystick -> null
            DeviceFeature.power_consume -> null
            DeviceFeature.semi_recipe -> null
            DeviceFeature.find_me -> null
            DeviceFeature.current_co2 -> "CurrentCo2"
            DeviceFeature.current_pm2 -> "CurrentPm2"
            DeviceFeature.expendables -> "Expendables"
            DeviceFeature.uuid -> "Uuid"
            DeviceFeature.demo -> null
        }
    }

    /**
     * Reverse lookup used when reading state. Several keys collapse to one feature: TimeStart and
     * TotalTime to timer, UserWeight to weight, RecipeStep to recipe, BatteryState to battery,
     * CurrentStep to multi_step. Only the listed keys map back; any other key gives null.
     */
    fun getFeatureByStateKey(stateKey: String): DeviceFeature? {
        return when (stateKey) {
            "ChildLock" -> DeviceFeature.child_lock
            "Volume" -> DeviceFeature.volume
            "Backlight" -> DeviceFeature.backlight
            "Mode" -> DeviceFeature.program
            "Night" -> DeviceFeature.night
            "Ultraviolet" -> DeviceFeature.ultraviolet
            "WaterTank" -> DeviceFeature.water_tank
            "KeepWarm" -> DeviceFeature.keep_warm
            "Ionization" -> DeviceFeature.ioniser
            "StreamWarm" -> DeviceFeature.stream_warm
            "Turbo" -> DeviceFeature.turbo
            "SmartMode" -> DeviceFeature.smart_mode
            "Bss" -> DeviceFeature.bss
            "DelayStart" -> DeviceFeature.delay_start
            "TargetTime" -> DeviceFeature.timer
            "TimeStart" -> DeviceFeature.timer
            "TotalTime" -> DeviceFeature.timer
            "Gyroscope" -> DeviceFeature.gyroscope
            "Weight" -> DeviceFeature.weight
            "UserWeight" -> DeviceFeature.weight
            "Speed" -> DeviceFeature.speed
            "Pressure" -> DeviceFeature.pressure
            "Amount" -> DeviceFeature.amount
            "TargetTemperature" -> DeviceFeature.temperature
            "CurrentTemperature" -> DeviceFeature.current_temperature
            "TargetHumidity" -> DeviceFeature.humidity
            "CurrentHumidity" -> DeviceFeature.current_humidity
            "Resistance" -> DeviceFeature.resistance
            "RecipeVariationId" -> DeviceFeature.recipe
            "RecipeStep" -> DeviceFeature.recipe
            "Schedules" -> DeviceFeature.schedule
            "Map" -> DeviceFeature.map
            "Battery" -> DeviceFeature.battery
            "BatteryState" -> DeviceFeature.battery
            "CleanTime" -> DeviceFeature.clean_time
            "CleanArea" -> DeviceFeature.clean_area
            "MultiSteps" -> DeviceFeature.multi_step
            "CurrentStep" -> DeviceFeature.multi_step
            else -> null
        }
    }

    /**
     * Stores a Double under the feature's state key. Features that are not plain settable values,
     * including program, readings, map and multi_step, return without writing anything.
     */
    fun addFeatureValueToDeviceState(
        feature: DeviceFeature,
        value: Double,
        deviceState: DeviceState
    ) {
        deviceState.put(
            when (feature) {
                DeviceFeature.child_lock -> "ChildLock"
                DeviceFeature.volume -> "Volume"
                DeviceFeature.backlight -> "Backlight"
                DeviceFeature.night -> "Night"
                DeviceFeature.program -> return
                DeviceFeature.ultraviolet -> "Ultraviolet"
                DeviceFeature.temperature -> "TargetTemperature"
                DeviceFeature.humidity -> "TargetHumidity"
                DeviceFeature.water_tank -> "WaterTank"
                DeviceFeature.keep_warm -> "KeepWarm"
                DeviceFeature.ioniser -> "Ionization"
                DeviceFeature.stream_warm -> "StreamWarm"
                DeviceFeature.turbo -> "Turbo"
                DeviceFeature.damper -> "Damper"
                DeviceFeature.smart_mode -> "SmartMode"
                DeviceFeature.bss -> "Bss"
                DeviceFeature.delay_start -> "DelayStart"
                DeviceFeature.timer -> "TargetTime"
                DeviceFeature.gyroscope -> "Gyroscope"
                DeviceFeature.weight -> "Weight"
                DeviceFeature.speed -> "Speed"
                DeviceFeature.pressure -> "Pressure"
                DeviceFeature.amount -> "Amount"
                DeviceFeature.resistance -> return
                DeviceFeature.recipe -> return
                DeviceFeature.schedule -> return
                DeviceFeature.current_temperature -> return
                DeviceFeature.current_humidity -> return
                DeviceFeature.map -> return
                DeviceFeature.battery -> return
                DeviceFeature.clean_time -> return
                DeviceFeature.clean_area -> return
                DeviceFeature.multi_step -> return
                DeviceFeature.smart_button -> return
                DeviceFeature.joystick -> return
                DeviceFeature.power_consume -> return
                DeviceFeature.semi_recipe -> return
                DeviceFeature.find_me -> return
                DeviceFeature.current_co2 -> return
                DeviceFeature.current_pm2 -> return
                DeviceFeature.expendables -> return
                DeviceFeature.uuid -> return
                DeviceFeature.demo -> return
            }, value
        )
    }

    /**
     * The debug flag in the data store bypasses every check. Otherwise key access needs any access
     * level other than view, regardless of the offline flag, and non-key access needs the device
     * to be online.
     */
    fun canControl(
        dataStore: AppDataStore,
        accessLevel: UserDevice.AccessLevel?,
        isOffline: Boolean,
        isKeyUsage: Boolean
    ): Boolean {
        return dataStore.keyDebugIgnoreAccessLevel.value ||
            (isKeyUsage && accessLevel != UserDevice.AccessLevel.view) ||
            (!isKeyUsage && !isOffline)
    }

    /**
     * Only an explicit true in params allows sharing; a null device or missing flag gives false.
     */
    fun canSharePresets(device: Device?): Boolean {
        return device?.params?.shareablePresets == true
    }

    /**
     * Reads the constraint's feature from the current multi-step (CurrentStep, default 0) on
     * multi-step devices, or from the flat state otherwise, and checks it against the inclusive
     * range min..max. Example: range 40..60 with value 60 is true. A missing step or value gives
     * false.
     */
    fun checkConstraintCondition(
        constraint: ProgramLimitConstraint,
        deviceState: DeviceState,
        device: Device
    ): Boolean {
        val value = if (hasMultiSteps(device)) {
            val multiSteps = (deviceState["MultiSteps"] as? List<MultiStep>) as ArrayList<MultiStep>?
                ?: return false
            val step = multiSteps.getOrNull((deviceState["CurrentStep"] as? Int) ?: 0) ?: return false
            step.values[constraint.featureName]
        } else {
            getDeviceStateKeyByFeature(constraint.featureName)?.let { deviceState.getStateDoubleValue(it) }
        }
        return value != null && value in constraint.min..constraint.max
    }

    /**
     * controlValues are (feature name, value) pairs; the first pair whose name equals the
     * feature's enum name is used, and its value must be a Double or null. A missing value gives
     * false.
     */
    fun checkConstraintConditionSchedule(
        constraint: ProgramLimitConstraint,
        controlValues: List<Pair<*, *>>
    ): Boolean {
        getDeviceStateKeyByFeature(constraint.featureName)
        val value = controlValues.firstOrNull { it.first == constraint.featureName.name }?.second as Double?
        return value != null && value in constraint.min..constraint.max
    }

    /**
     * Keeps initialMode unless it is empty, is the disabled path on a non-realtime device, or
     * rejects the values. Otherwise every top-level program, hidden ones included, is tested; with
     * autoModeMustHaveMultiStep hidden programs are dropped. No fitting program also returns
     * initialMode.
     */
    fun compatibleProgramForValues(
        device: Device,
        initialMode: ByteArray,
        values: Map<DeviceFeature, Any>,
        deviceState: DeviceState? = null,
        autoModeMustHaveMultiStep: Boolean
    ): ByteArray {

        if (
            initialMode.isEmpty()
            || !isRealtime(device) && getDisabledProgramPath(device).contentEquals(initialMode)
            || !isControlValuesCompatible(device, initialMode, values, false)
        ) {

            val programs = getPrograms(device, true)
            val filteredPrograms = mutableListOf<Program>()
            // Compatibility is checked with includeParents false, so only limits set on the
            // program itself count, not device-level limits.
            programs.forEach {
                if (
                    autoModeMustHaveMultiStep && it.hidden
                    || !isControlValuesCompatible(device, convertToProgramPath(device, it), values, false)
                ) return@forEach
                filteredPrograms.add(it)
            }

            // With more than one fitting program, the first that also fits the state's other
            // feature values wins; failing that, or with no such state values, the first fitting
            // program is used.
            if (filteredPrograms.isNotEmpty()) {
                if (filteredPrograms.size > 1) {
                    // prefer a program that also fits the current state values not given explicitly
                    val stateValues = deviceState?.convertToFeatureDoubleValue()
                        ?.filterKeys { !values.containsKey(it) }
                    if (!stateValues.isNullOrEmpty()) {
                        filteredPrograms.forEach {
                            val path = convertToProgramPath(device, it)
                            if (isControlValuesCompatible(device, path, stateValues, false)) return path
                        }
                    }
                }
                return convertToProgramPath(device, filteredPrograms.first())
            }
        }

        return initialMode
    }

    /**
     * params.commandValues maps a command value, as an integer string, to a display value string:
     * with {"1": "2.5"} the command value 1.0 becomes 2.5. Unmapped or non-numeric entries return
     * the input.
     */
    fun convertFromCommandValue(
        feature: DeviceFeature,
        device: Device?,
        commandValue: Double
    ): Double {
        return getCommandValues(device, feature)
            ?.get(commandValue.toInt().toString())?.toDoubleOrNull() ?: commandValue
    }

    /**
     * Reverse of convertFromCommandValue: returns the key of the first entry whose value parses
     * equal to value, so 2.5 gives 1.0 with the same map. Entries with non-numeric keys are
     * skipped, and no match returns value unchanged.
     */
    fun convertToCommandValue(
        feature: DeviceFeature,
        device: Device?,
        value: Double
    ): Double {
        getCommandValues(device, feature)?.forEach { (key, commandValue) ->
            val keyValue = key.toDoubleOrNull() ?: return@forEach
            val parsedValue = commandValue.toDoubleOrNull()
            if (parsedValue != null && parsedValue == value) return keyValue
        }
        return value
    }

    /**
     * @param existingPath to fill bytes that not for current program
     * @return Program path.
     */
    fun convertToProgramPath(device: Device, program: Program, existingPath: ByteArray? = null): ByteArray {
        // The result always has getProgramsLevel bytes: bytes of existingPath beyond that length
        // are dropped, and the program id goes at index existingPath.size. Example: level 2,
        // existingPath [3], id 5 gives [3, 5]; without existingPath it gives [5, 0].
        val programsLevel = getProgramsLevel(device)
        return ByteArray(programsLevel).apply {
            existingPath?.forEachIndexed { i, b ->
                if (i < this.size) {
                    this[i] = b
                }
            }
            this[existingPath?.size ?: 0] = program.id.toByte()
        }
    }

    /**
     * Get all non-null programs of the list, hidden ones included
     */
    fun getAllPrograms(programs: List<Program?>?): List<Program> {
        return getIndexedPrograms(programs, true)
    }

    /**
     * Get visible programs
     */
    fun getAvailablePrograms(programs: List<Program?>?): List<Program> {
        return getIndexedPrograms(programs, false)
    }

    /**
     * Both modes drop null entries and turn a null list into an empty one; useAllPrograms false
     * also drops hidden programs.
     */
    private fun getIndexedPrograms(programs: List<Program?>?, useAllPrograms: Boolean): List<Program> {
        if (useAllPrograms) {
            return programs?.filterNotNull() ?: emptyList()
        }
        return programs?.filterNotNull()
            ?.filter { !it.hidden } ?: emptyList()
    }

    /**
     * Depth of the deepest subprogram chain, counting from level. Example: one top program whose
     * child has its own children gives getLevel(programs, 1) = 3. Empty subprogram lists add no
     * level.
     */
    private fun getLevel(programs: List<Program?>, level: Int): Int {
        var maxLevel = level
        programs.forEach {
            if (it != null && !it.subprograms.isNullOrEmpty()) {
                maxLevel = max(maxLevel, getLevel(it.subprograms!!, level + 1))
            }
        }
        return maxLevel
    }

    /**
     * Reads the message "attr.<feature name>"; null when the device or message is missing.
     */
    fun getAlternativeFeatureName(device: Device?, feature: DeviceFeature): String? {
        return LocaleUtils.getLocalized(device?.messages?.get("attr." + feature.name))
    }

    /**
     * Resolves a color-scheme string to a color; null and unknown strings both give the green arc
     * start color.
     */
    fun getColorParamsResource(cs: String?, context: Context): Int {
        return ContextCompat.getColor(context, when(cs) {
            null -> R.color.colorControlsArcGreenGradientStart
            "condition/normal" -> R.color.colorParamsConditionNormal
            "condition/bad" -> R.color.colorControlsIndicatorLabelBad
            "condition/good" -> R.color.colorParamsConditionGood
            "condition/very_good" -> R.color.colorParamsConditionVeryGood
            "condition/danger" -> R.color.colorParamsConditionDanger
            "condition/excess" -> R.color.colorConditionExcess
            "heater/speed" -> R.color.colorControlsArcHeaterPower
            "heater/temp" -> R.color.colorControlsArcHeaterTemp
            "humidifier/humidity" -> R.color.colorControlsArcBlueGradientStart
            "device/primary" -> R.color.colorControlsArcGreenGradientStart
            "schedule/grid/gray" -> R.color.colorControlsFeatureBackUncheckedEnabled
            "schedule/grid/green" -> R.color.colorControlsFeatureBackCheckedEnabled
            "disabled" -> R.color.colorControlsArcDisabledGradientStart
            "biometry/normal" -> R.color.colorBiometryNormal
            "biometry/high" -> R.color.colorBiometryHigh
            "biometry/low" -> R.color.colorBiometryLow
            else -> R.color.colorControlsArcGreenGradientStart
        })
    }

    /**
     * Command value map for the feature, keyed by its enum name in params.commandValues.
     */
    fun getCommandValues(device: Device?, feature: DeviceFeature): Map<String, String>? {
        return device?.params?.commandValues?.get(feature.name)
    }

    /**
     * Collects the state keys a condition reads, recursing into not, and and or, so
     * stateConditionsDiff can snapshot them. Features without a state key add nothing; a valuesPD
     * entry adds its program-data key only when its feature has a state key.
     */
    fun getConditionDeviceStateKeys(condition: DeviceLayoutItemCondition): Set<String> {
        val list = HashSet<String>()
        condition.not?.let { list.addAll(getConditionDeviceStateKeys(it)) }
        condition.and?.forEach { list.addAll(getConditionDeviceStateKeys(it)) }
        condition.or?.forEach { list.addAll(getConditionDeviceStateKeys(it)) }

        if (condition.instruction.program != null)
            list.add("Mode")
        condition.instruction.values?.forEach {
            getDeviceStateKeyByFeature(it.key)?.let { list.add(it) }
        }
        condition.instruction.customFieldItem?.let {
            list.add(it.stateKey)
        }
        condition.instruction.customFields?.forEach {
            list.add(it.stateKey)
        }
        condition.instruction.programDataItem?.let {
            list.add(getProgramDataStateKey(it.program))
        }
        condition.instruction.programPD?.let {
            list.add(getProgramDataStateKey(it.program))
        }
        condition.instruction.valuesRange?.forEach {
            getDeviceStateKeyByFeature(it.key)?.let { list.add(it) }
        }
        condition.instruction.valuesPD?.forEach { entry ->
            getDeviceStateKeyByFeature(entry.key)?.let {
                list.add(it)
                list.add(getProgramDataStateKey(entry.value.program))
            }
        }
        if (condition.instruction.schedule != null)
            list.add("Schedules")
        if (condition.instruction.error != null)
            list.add("Error")
        if (condition.instruction.batteryState != null)
            list.add("BatteryState")

        return list
    }

    /**
     * Uses only the deepest program of the path; the first of its limitsConstraints that has a
     * limit for the feature and whose condition holds in the state wins. Example: a constraint
     * "speed 1..2 limits temperature to 40..60" applies when the state's speed is 1. Null when
     * none applies.
     */
    fun getConstraintLimit(
        device: Device,
        programPath: ByteArray?,
        feature: DeviceFeature,
        deviceState: DeviceState
    ): Limit? {
        val program = getProgramPath(device, programPath ?: byteArrayOf()).lastOrNull()
        (program?.limitsConstraints ?: emptyList()).forEach {
            val limit = it.limits[feature]
            if (limit != null && checkConstraintCondition(it, deviceState, device)) return limit
        }
        return null
    }

    /**
     * Schedule variant: the feature arrives as an enum name string, and an unknown name makes
     * every constraint fail so null is returned.
     */
    fun getConstraintLimitSchedule(
        device: Device,
        programPath: ByteArray?,
        feature: String,
        controlValues: List<Pair<*, *>>
    ): Limit? {
        val program = getProgramPath(device, programPath ?: byteArrayOf()).lastOrNull()
        val constraints = program?.limitsConstraints ?: emptyList()
        val deviceFeature = try { DeviceFeature.valueOf(feature) } catch (e: Exception) { null }
        constraints.forEach {
            val limit = deviceFeature?.let { feature -> it.limits[feature] }
            if (limit != null && checkConstraintConditionSchedule(it, controlValues)) return limit
        }
        return null
    }

    /**
     * Custom command fields for the feature, keyed by its enum name in params.customCommand.
     */
    fun getCustomCommandFields(device: Device, feature: DeviceFeature): List<ProgramDataField>? {
        return device.params?.customCommand?.get(feature.name)
    }

    fun getDefaultDevicePlace(context: Context): DevicePlace? {
        return null
    }

    fun getDefaultProgramParam(device: Device?): ByteArray? {
        return device?.params?.defaultProgram
    }

    /**
     * @return [ByteArray]
     */
    fun getDefaultProgramPath(device: Device): ByteArray {
        // An explicit params.defaultProgram is returned as is, whatever its length; a device
        // without programs gives an empty array.
        val defaultProgramPath = getDefaultProgramParam(device)
        if (defaultProgramPath != null) return defaultProgramPath

        val devicePrograms = device.programs ?: return byteArrayOf()

        // Otherwise the first visible program is taken at each level, descending into its
        // subprograms, and the remaining bytes stay 0. Example: level 3, first visible top program
        // 2 whose first visible child 4 has no subprograms gives [2, 4, 0].
        val devicePath = ByteArray(getProgramsLevel(device))
        var _programs: List<Program?>? = devicePrograms
        var i = 0
        while (i < devicePath.size) {
            // A level with no visible program stops the walk, leaving the rest of the path at 0.
            val program = _programs?.firstOrNull { it != null && !it.hidden } ?: break
            devicePath[i] = program.id.toByte()

            _programs = if (!program.subprograms.isNullOrEmpty()) {
                program.subprograms
            } else {
                break
            }

            i++
        }
        return devicePath
    }

    /**
     * One zero byte per program level, the same length as paths built by convertToProgramPath.
     */
    fun getDisabledProgramPath(device: Device): ByteArray {
        return ByteArray(getProgramsLevel(device))
    }

    fun getDeviceAlternativeFeatureTitle(device: Device?, feature: DeviceFeature): String? {
        val messages = device?.messages
        return LocaleUtils.getLocalized(messages?.get("attr." + feature.name))
    }

    /**
     * Only current_humidity and power_consume are charted, in that order, and only when the device
     * lists them.
     */
    fun getDeviceChartFeatures(device: Device): List<DeviceFeature> {

        val out = mutableListOf<DeviceFeature>()
        val features = device.features ?: return emptyList()

        if (features.contains(DeviceFeature.current_humidity)) {
            out.add(DeviceFeature.current_humidity)
        }
        if (features.contains(DeviceFeature.power_consume)) {
            out.add(DeviceFeature.power_consume)
        }

        return out
    }

    fun getDeviceDiagnosticsInstructionText(context: Context, device: Device?): String? {
        return LocaleUtils.getLocalized(device?.messages?.get("diag"))
    }

    /**
     * The enable text is read from the "pair" message.
     */
    fun getDeviceEnableText(device: Device?): String? {
        return device?.messages?.get("pair")?.let { LocaleUtils.getLocalized(it) }
    }

    /**
     * Falls back to the built-in text for a null or empty message.
     */
    fun getDeviceEnableTextWithDefault(context: Context, device: Device?): String {
        val deviceEnableText = getDeviceEnableText(device)
        if (!deviceEnableText.isNullOrEmpty()) return deviceEnableText
        return context.getString(R.string.troubleshooting_activate_device)
    }

    /**
     * Turns a state back into an instruction. Flat state keys known to getFeatureByStateKey become
     * Double values, MultiSteps become steps, and all program data plus the current Mode's data
     * become programData. Empty values and steps become null.
     */
    fun getDeviceInstructionByDeviceState(
        device: Device,
        deviceState: DeviceState
    ): DeviceInstruction {

        val values = HashMap<DeviceFeature, Double>()

        // Values that getFeatureDoubleValue cannot reduce to a Double, such as byte arrays, are
        // dropped, and multi-step features are skipped because their values live in the steps.
        deviceState.entries.forEach { (key, value) ->
            getFeatureByStateKey(key)?.let {
                if (isMultiStepFeature(device, it)) return@forEach
                (getFeatureDoubleValue(key, value) as? Double)?.let { doubleValue -> values[it] = doubleValue }
            }
        }

        val multiStepsList = (deviceState["MultiSteps"] as? List<MultiStep>) as ArrayList<MultiStep>?
            ?: ArrayList()

        val steps = ArrayList(multiStepsList)

        val programData: MutableMap<String, ProgramDataValues> =
            deviceState.getAllProgramData().toMutableMap()

        var selectedProgram: ByteArray? = null

        val mode = deviceState["Mode"] as? ByteArray
        if (mode != null) {
            // The program is set only for devices without multi-steps; multi-step devices carry
            // their programs in the steps.
            selectedProgram =
                if (!hasMultiSteps(device)) mode else null

            val programDataStateKey = getProgramDataStateKey(mode)
            val programDataValues = deviceState.getProgramDataState(mode)

            if (programDataValues != null)
                // The current Mode's data replaces any entry with the same key from
                // getAllProgramData.
                programData[programDataStateKey] = programDataValues
        }

        // programData is included only when a Mode is stored, even when other program data exists.
        return DeviceInstruction(
            selectedProgram,
            values = values.takeIf { it.isNotEmpty() },
            programData = programData.takeIf { mode != null },
            steps = steps.takeIf { it.isNotEmpty() }
        )
    }

    fun getDeviceMessageString(device: Device?, key: String): String? {
        return LocaleUtils.getLocalized(device?.messages?.get(key))
    }

    /**
     * Gets name of device
     * @param instruction attribute values by attribute name
     */
    fun getDeviceName(device: Device?, instruction: Map<String, String>?): String? {
        // The first name attribute that has a value in instruction picks the message key from its
        // matching value's deviceName; otherwise the "name" message is used. A missing or empty
        // message map falls back to device.name.
        if (device == null) return null

        val key = instruction?.let { attributes ->
            DeviceAttributesUtils.getDeviceNameAttributes(device)
                ?.firstOrNull { attributes[it.name] != null }
                ?.let { attribute ->
                    attributes[attribute.name]?.let { valueName ->
                        attribute.values.firstOrNull { it.name == valueName }?.deviceName
                    }
                }
        }

        val nameMap = device.messages?.get(key ?: "name")
        if (!nameMap.isNullOrEmpty()) {
            return LocaleUtils.getLocalized(nameMap)
        }
        return device.name
    }

    fun getDevicePairInstructionText(context: Context, device: Device?): String? {
        return LocaleUtils.getLocalized(device?.messages?.get("pair"))
    }

    fun getDevicePairText(device: Device?): String? {
        return device?.messages?.let { LocaleUtils.getLocalized(it["pair"]) }
    }

    /**
     * Unlike the enable variant, this falls back only on null, so an empty localized text is
     * returned as is.
     */
    fun getDevicePairTextWithDefault(context: Context, device: Device?): String {
        return getDevicePairText(device) ?: context.getString(R.string.device_pair_required)
    }

    /**
     * Formats "location / room", for example "Home / Kitchen"; an empty location gives null even
     * when a room is set, and an empty room is left out.
     */
    fun getDevicePlaceFormatted(userDevice: UserDevice?): String? {
        return userDevice?.devicePlace?.let {
            if (it.location.isEmpty()) return null
            val out = StringBuilder(it.location)
            if (!it.room.isNullOrEmpty()) out.append(" / ").append(it.room)
            out.toString()
        }
    }

    /**
     * Falls back to the built-in hint only when the device, its messages or the localized text is
     * null.
     */
    fun getDevicePrepareMessage(context: Context, device: Device?): String {
        return device?.messages?.let { LocaleUtils.getLocalized(it["prepare"]) }
            ?: context.getString(R.string.hint_press_start)
    }

    fun getDeviceResetInstructionText(context: Context, device: Device?): String? {
        return LocaleUtils.getLocalized(device?.messages?.get("reset"))
    }

    /**
     * The reset text reads the "unpair" message, while the reset instruction text above reads
     * "reset".
     */
    fun getDeviceResetText(device: Device?): String? {
        return device?.messages?.get("unpair")?.let { LocaleUtils.getLocalized(it) }
    }

    fun getEnableDeviceText(context: Context, device: Device?): String {
        return getEnableDeviceText(context, device, null)
    }

    /**
     * A device "enable" message wins when non-empty; otherwise the built-in text depends on
     * whether the flow is Ble.
     */
    fun getEnableDeviceText(context: Context, device: Device?, flow: ConfiguratorFlow?): String {
        val localized = LocaleUtils.getLocalized(device?.messages?.get("enable"))
        if (!localized.isNullOrEmpty()) return localized
        return context.getString(
            if (flow == ConfiguratorFlow.Ble) R.string.enable_bluetooth_device else R.string.config_enable_default
        )
    }

    fun getExcludedScheduleFeatures(device: Device?): Set<DeviceFeature>? {
        return device?.params?.excludeScheduleFeatures
    }

    /**
     * The value is truncated to an integer string to form the key, so 2.9 looks up "2".
     */
    fun getFeatureAltValue(device: Device?, feature: DeviceFeature?, value: Double): Double? {
        return getFeatureAltValues(device, feature)?.get(value.toInt().toString())
    }

    fun getFeatureAltValues(device: Device?, feature: DeviceFeature?): Map<String, Double>? {
        if (feature == null) return null
        return device?.params?.altValues?.get(feature.name)
    }

    /**
     * Only to use to convert state fields that we want to display, do NOT send state directly to cloud!
     */
    fun getFeatureDoubleValue(deviceStateKey: String, value: Any?): Any? {
        // Converts a raw state value for display: Byte is read unsigned, so -56 gives 200.0;
        // Boolean gives 1.0 or 0.0; a ByteArray becomes a list of signed Doubles; any other type
        // is returned unchanged, so callers check for Double.
        return when (value) {
            null -> null
            is Double -> value
            is Byte -> (value.toInt() and 0xff).toDouble()
            is Int -> value.toDouble()
            is Short -> value.toDouble()
            is Boolean -> if (value) 1.0 else 0.0
            is ByteArray -> {
                val list = arrayListOf<Double>()
                value.forEach { v -> list.add(v.toDouble()) }
                list
            }
            else -> value
        }
    }

    /**
     * Device-level limit only: the empty program path means no program limit is applied.
     */
    fun getFeatureLimits(device: Device, deviceFeature: DeviceFeature): Limit? {
        return getProgramFeatureLimits(device, listOf(), deviceFeature)
    }

    @JvmStatic
    fun getFeatureIcon(context: Context, feature: DeviceFeature, device: Device? = null): Bitmap? {
        // A custom icon path from params is tried first; if it is missing or cannot be turned into
        // a bitmap, the built-in icon is used.
        val customPath = device?.params?.icons?.get(feature.name)
        if (customPath != null) {
            val icon = ImageUtils.getBitmapFromPathData(customPath)
            if (icon != null) {
                return icon
            }
        }
        return getFeatureDefaultIcon(context, feature, device)
    }

    @JvmStatic
    fun getFeatureDefaultIcon(context: Context, feature: DeviceFeature, device: Device? = null): Bitmap? {
        val drawable = getFeatureDefaultIconRes(feature, device)

        return ImageUtils.getBitmapFromDrawable(context, drawable)
    }

    /**
     * Any feature not listed gets the default program icon.
     */
    private fun getFeatureDefaultIconRes(feature: DeviceFeature, device: Device?): Int {
        return when (feature) {
            DeviceFeature.child_lock -> R.drawable.ic_device_childlock
            // Volume shows a no-sound icon when params.invertSound is set.
            DeviceFeature.volume -> if (isVolumeInverted(device)) R.drawable.ic_device_no_sound else R.drawable.ic_device_volume
            DeviceFeature.backlight -> R.drawable.ic_device_backlight
            DeviceFeature.night -> R.drawable.ic_device_night
            DeviceFeature.program -> R.drawable.ic_device_modes
            DeviceFeature.keep_warm -> R.drawable.ic_device_keep_warm
            DeviceFeature.ioniser -> R.drawable.ic_device_ionization
            DeviceFeature.stream_warm -> R.drawable.ic_device_stream_warm
            DeviceFeature.smart_mode -> R.drawable.ic_eco
            DeviceFeature.recipe -> R.drawable.ic_device_recipes
            DeviceFeature.schedule -> R.drawable.ic_device_schedule
            DeviceFeature.map -> R.drawable.ic_device_map
            DeviceFeature.find_me -> R.drawable.ic_device_find_me
            DeviceFeature.smart_button -> R.drawable.ic_device_smart_button
            else -> R.drawable.ic_default_program
        }
    }

    /**
     * A device message "attr.<feature name>.suffix" overrides the built-in suffix; only the listed
     * features have a built-in one.
     */
    fun getFeatureSuffixText(context: Context, feature: DeviceFeature?, device: Device? = null): String? {
        if (feature == null) return null
        if (device != null) {
            val localized = LocaleUtils.getLocalized(
                device.messages?.get("attr." + feature.name + ".suffix") ?: emptyMap()
            )
            if (localized != null) return localized
        }
        return when (feature) {
            DeviceFeature.temperature -> context.getString(R.string.suffix_celsius)
            DeviceFeature.current_temperature -> context.getString(R.string.suffix_celsius)
            DeviceFeature.humidity -> context.getString(R.string.suffix_percent)
            DeviceFeature.current_humidity -> context.getString(R.string.suffix_percent)
            DeviceFeature.weight -> context.getString(R.string.suffix_gram)
            DeviceFeature.clean_area -> context.getString(R.string.suffix_square_meter)
            DeviceFeature.power_consume -> context.getString(R.string.suffix_power_consumption)
            else -> null
        }
    }

    /**
     * A device message "attr.<feature name>" wins over the built-in title; unlisted features give
     * null.
     */
    fun getFeatureTitle(context: Context, device: Device?, feature: DeviceFeature?): String? {
        if (feature == null) return null
        return getDeviceAlternativeFeatureTitle(device, feature) ?: when(feature) {
            DeviceFeature.child_lock -> context.getString(R.string.child_lock)
            DeviceFeature.volume -> context.getString(if (isVolumeInverted(device)) R.string.no_sound else R.string.volume)
            DeviceFeature.backlight -> context.getString(R.string.light)
            DeviceFeature.night -> context.getString(R.string.night)
            DeviceFeature.program -> context.getString(R.string.mode)
            DeviceFeature.water_tank -> context.getString(R.string.water_intensity)
            DeviceFeature.keep_warm -> context.getString(R.string.keep_warm)
            DeviceFeature.ioniser -> context.getString(R.string.ionization)
            DeviceFeature.stream_warm -> context.getString(R.string.stream_warm)
            DeviceFeature.turbo -> context.getString(R.string.turbo)
            DeviceFeature.smart_mode -> context.getString(R.string.smart_mode)
            DeviceFeature.delay_start -> context.getString(R.string.delayed_start)
            DeviceFeature.timer -> context.getString(R.string.timer)
            DeviceFeature.weight -> context.getString(R.string.weight)
            DeviceFeature.speed -> context.getString(R.string.speed)
            DeviceFeature.pressure -> context.getString(R.string.pressure)
            DeviceFeature.amount -> context.getString(R.string.amount)
            DeviceFeature.temperature -> context.getString(R.string.temperature)
            DeviceFeature.current_temperature -> context.getString(R.string.current_temperature)
            DeviceFeature.humidity -> context.getString(R.string.target_humidity)
            DeviceFeature.current_humidity -> context.getString(R.string.current_humidity)
            DeviceFeature.recipe -> context.getString(R.string.recipes)
            DeviceFeature.schedule -> context.getString(R.string.schedule)
            DeviceFeature.map -> context.getString(R.string.map)
            DeviceFeature.find_me -> context.getString(R.string.find_me)
            DeviceFeature.battery -> context.getString(R.string.charge)
            DeviceFeature.clean_time -> context.getString(R.string.clean_time)
            DeviceFeature.clean_area -> context.getString(R.string.clean_area)
            DeviceFeature.multi_step -> context.getString(R.string.step)
            else -> null
        }
    }

    /**
     * A "history.<name>.suffix" message, once present, is returned even when it localizes to null;
     * only its absence falls back to the feature suffix.
     */
    fun getHistorySuffixText(
        context: Context,
        historyName: String,
        feature: DeviceFeature?,
        device: Device? = null
    ): String? {

        val suffixMessages = device?.messages?.get("history.${historyName}.suffix")
        if (suffixMessages != null) {
            return LocaleUtils.getLocalized(suffixMessages)
        }
        return getFeatureSuffixText(context, feature, device)
    }

    /**
     * Formats a value for display under the program path given by mode; features not listed use
     * fmt().
     */
    fun getItemFieldValueString(
        value: Double,
        feature: DeviceFeature,
        device: Device,
        mode: ByteArray,
        context: Context
    ): String? {
        return when(feature) {
            DeviceFeature.timer -> {
                when {
                    // getMSTimeString is used when the path's limit max is at most 3600, otherwise
                    // the hour-based formatter; a missing limit counts as Double.MAX_VALUE and
                    // takes the hour-based one.
                    getProgramFeatureLimits(
                        device,
                        getProgramPath(device, mode),
                        feature
                    )?.max ?: Double.MAX_VALUE <= 3600.0 -> StringUtils.getMSTimeString(context, value.toLong())
                    else -> StringUtils.getHMTimeStringCeil(context, value.toLong())
                }
            }
            DeviceFeature.clean_time -> {
                when {
                    getProgramFeatureLimits(
                        device,
                        getProgramPath(device, mode),
                        feature
                    )?.max ?: Double.MAX_VALUE <= 3600.0 -> StringUtils.getMSTimeString(context, value.toLong())
                    else -> StringUtils.getHMTimeString(context, value.toLong())
                }
            }
            DeviceFeature.delay_start -> {
                when {
                    getProgramFeatureLimits(
                        device,
                        getProgramPath(device, mode),
                        feature
                    )?.max ?: Double.MAX_VALUE <= 3600.0 -> StringUtils.getMSTimeString(context, value.toLong())
                    else -> StringUtils.getHMTimeStringCeil(context, value.toLong())
                }
            }
            // Multiplied by 0.0001 and rounded to one decimal, so 123456 gives 12.3.
            DeviceFeature.clean_area -> (value * 0.0001).round(1).toString()
            DeviceFeature.current_temperature, DeviceFeature.current_humidity -> {
                // Zero or negative readings give null instead of a number.
                if (value <= 0) null
                else value.toInt().toString()
            }
            DeviceFeature.speed, DeviceFeature.pressure, DeviceFeature.temperature -> {
                // Shown only in progress mode; outside it the result is null.
                if (isProgressMode(device, mode)) {
                    val limit = getProgramFeatureLimits(
                        device,
                        getProgramPath(device, mode),
                        feature
                    )
                    val limitShift = getShift(device, feature)
                    when {
                        // "auto" when there is no limit or it is fixed at 0..0; otherwise the
                        // integer value plus getShift, so speed 2 with shift 1 shows "3".
                        limit == null || limit.max == limit.min && limit.max == 0.0 -> context.getString(R.string.auto)
                        else -> (value.toInt() + limitShift).toString()
                    }
                } else {
                    null
                }
            }
            DeviceFeature.humidity -> {
                if (isProgressMode(device, mode)) {
                    val limit = getProgramFeatureLimits(
                        device,
                        getProgramPath(device, mode),
                        feature
                    )
                    when {
                        // "auto" when the value is 0, there is no limit, or min equals max;
                        // otherwise the value rounded to an integer.
                        value == 0.0 || limit == null || limit.max == limit.min -> context.getString(
                            R.string.auto
                        )
                        else -> value.roundToInt().toString()
                    }
                } else {
                    null
                }
            }
            else -> value.fmt()
        }
    }

    fun getJoinedFields(device: Device?, feature: DeviceFeature?): List<String>? {
        if (feature == null) return null
        return device?.params?.joinedFields?.get(feature.name)
    }

    /**
     * Builds a preset-style state holding only the features joined to this one. Names that are not
     * DeviceFeature values and features without a state key are skipped.
     */
    fun getJoinedFieldsState(
        device: Device?,
        feature: DeviceFeature?,
        deviceState: DeviceState?
    ): DeviceState? {
        device ?: return null
        deviceState ?: return null

        val stateFields = getJoinedFields(device, feature) ?: return null

        val out = DeviceState()
        stateFields.forEach { strFeature ->
            val outFeature = try { DeviceFeature.valueOf(strFeature) } catch (ex: Exception) { null } ?: return@forEach
            val outKey = getDeviceStateKeyByFeature(outFeature) ?: return@forEach
            // The program keeps the state's Mode, or the default path when none is stored, without
            // any limit check.
            if (outFeature == DeviceFeature.program) {
                out.put(outKey, deviceState[outKey] ?: getDefaultProgramPath(device))
                return@forEach
            }
            // Other features need an enabled device-level limit, otherwise they are left out.
            val limit = getFeatureLimits(device, outFeature) ?: return@forEach

            if (!limit.isEnabled()) return@forEach
            val stateRawValue = deviceState[outKey]
            // The Double form is used only for validation; the stored value is the raw one.
            val stateValue = getFeatureDoubleValue(outKey, stateRawValue) as? Double ?: limit.defaultValue
            // A valid raw value is copied unchanged; otherwise the limit default is converted by
            // getStateValueForPreset.
            out.put(outKey, if (
                stateRawValue != null && limit.isValidValue(stateValue)
            ) stateRawValue else getStateValueForPreset(outFeature, limit.defaultValue))
        }
        return out
    }

    /**
     * Chooses a one-byte top-level program, hidden ones included, that best matches the state
     * after applying selected. deviceState is modified: the selected key is written into it.
     * Returns the default path when no program scores above 0.
     */
    fun getNewSuitableProgram(
        device: Device,
        deviceState: DeviceState,
        selected: Pair<String, Any?>,
        overrideValue: Double
    ): ByteArray {
        val programs = getAllPrograms(device.programs)
        val key = selected.first
        var value = selected.second
        val values = programs.mapNotNull { program ->
            getFeatureByStateKey(key)?.let { program.limits?.get(it) }
        }
        // If no program's limit for the selected feature contains overrideValue, 0.0 is written
        // instead of the selected value.
        if (values.none { limit -> overrideValue <= limit.max && limit.min <= overrideValue }) {
            value = 0.0
        }

        value?.let { deviceState.put(key, it) }

        var selectedProgram = getDefaultProgramPath(device)
        var maxCompatibilityValue = 0

        if (programs.isEmpty()) return selectedProgram

        programs.forEach { program ->
            val limits = program.limits ?: mapOf()
            if (limits.values.isEmpty()) return@forEach
            for (limitToUse in limits.values) {

                // A program whose limits are all fixed at 0..0 is never scored; the first other
                // limit only triggers one scoring pass over all of the program's limits.
                if (
                    limitToUse.min == 0.0
                    && limitToUse.max == 0.0
                ) continue

                var compatibility = 0

                limits.forEach list@{ limit ->

                    val deviceKey = getDeviceStateKeyByFeature(limit.key) ?: return@list

                    val deviceValue = getFeatureDoubleValue(deviceKey, deviceState[deviceKey])

                    if (deviceValue is Double) {
                        // A state value scores +1 when inside min..max or equal to the default, +2
                        // for the selected key, and -1 otherwise; non-numeric or missing state
                        // values score nothing. Example: temperature 50 in 30..60 as the selected
                        // key (+2) and speed 5 outside 1..3 (-1) give 1.
                        if (deviceValue !in limit.value.min..limit.value.max
                            && deviceValue != limit.value.min
                            && deviceValue != limit.value.defaultValue
                        ) {
                            compatibility--
                            return@list
                        }
                        if (deviceKey == key) compatibility += 1
                        compatibility += 1
                        Log.v(TAG, "${program.name?.get("en-US")} $deviceKey +compatibility total = $compatibility")
                    }
                }
                Log.v(TAG, "compatibility after iterations = $compatibility")
                // Only a strictly higher score replaces the choice, so ties keep the earlier
                // program.
                if (compatibility > maxCompatibilityValue) {
                    selectedProgram = byteArrayOf(program.id.toByte())
                    maxCompatibilityValue = compatibility
                }
                break
            }
        }

        Log.v(TAG, "newProgram id $selectedProgram")

        return selectedProgram
    }

    /**
     * The key is the path's unsigned ids joined with "/", so [2, -1] gives "2/255"; an empty mode
     * gives null.
     */
    fun getProgramData(device: Device, mode: ByteArray): List<ProgramDataField>? {
        if (mode.isNotEmpty()) {
            val key = mode.map { (it.toInt() and 0xFF).toString() }.joinToString(separator = "/")
            return device.params?.programData?.get(key)
        }
        return null
    }

    /**
     * Each field's limit default is stored at its declared size; null when the program has no
     * program data.
     */
    @JvmStatic
    fun getProgramDataDefaultValues(device: Device, program: ByteArray): ProgramDataValues? {
        val programData = getProgramData(device, program)
        programData?.let {
            val out = ProgramDataValues()
            programData.forEach {
                out.putValue(it.name, it.size, it.limit.defaultValue)
            }
            return out
        }
        return null
    }

    fun getProgramDataField(device: Device, mode: ByteArray, field: String): ProgramDataField? {
        return getProgramData(device, mode)?.find { it.name == field }
    }

    /**
     * @return Field name to field value
     */
    fun getProgramDataItemValues(programDataItem: ProgramDataItem): HashMap<String, Double> =
        if (programDataItem.value != null) hashMapOf(
            programDataItem.field to programDataItem.value
        ) else HashMap()

    /**
     * Walks the path from the root, starting from the device-level limit when inheritDefault is
     * true. Each program that limits the feature replaces the running limit with its own, combined
     * with the running one through Limit.inherit; programs without a limit leave it unchanged.
     * Null device limits give null even when programs limit the feature.
     */
    fun getProgramFeatureLimits(
        device: Device,
        programs: List<Program>,
        deviceFeature: DeviceFeature,
        inheritDefault: Boolean = true
    ): Limit? {
        device.limits ?: return null
        var parent = if (inheritDefault) device.limits!![deviceFeature] else null
        programs.forEach {
            parent = it.limits?.get(deviceFeature)?.let { p ->
                parent?.let { inherited -> p.inherit(inherited) } ?: p
            } ?: return@forEach
        }
        return parent
    }

    fun getProgramFeatureLimits(device: Device, programs: List<Program>, deviceFeature: DeviceFeature): Limit? {
        return getProgramFeatureLimits(device, programs, deviceFeature, true)
    }

    /**
     * Resolves each byte, read unsigned, to a program at successive levels, hidden ones included.
     * It stops early with the partial list when an id is not found or a program has no
     * subprograms, so trailing bytes after a leaf are ignored. Example: [2, 4, 0] with leaf 4
     * gives programs 2 and 4.
     */
    fun getProgramPath(
        device: Device,
        programIds: ByteArray
    ): List<Program> {

        val path = mutableListOf<Program>()

        if (programIds.isNotEmpty() && device.programs != null) {

            var localPrograms = device.programs
            programIds.forEach { programId ->
                localPrograms?.firstOrNull { it != null && it.id == programId.toInt() and 0xFF }?.let { it ->
                    path.add(it)
                    localPrograms = if (!it.subprograms.isNullOrEmpty()) {
                        it.subprograms
                    } else return path
                } ?: return path
            }

        }

        return path
    }

    /**
     * Получаем с устройства список программ того иерархического уровня,
     * который соответствует указанному пути программ
     * @param includeHidden включать ли скрытые программы
     * @param parentProgramPath путь в иерархии, по которому идти - в каждом списке выбирается программа с
     * ID, соответствующим очередному числу в пути
     */
    fun getPrograms(device: Device?, includeHidden: Boolean, parentProgramPath: ByteArray = byteArrayOf()): List<Program> {
        return getProgramsOnLevel(device, includeHidden, parentProgramPath)
    }

    /**
     * Descends one level per path byte. A null list, an unknown id or a program without
     * subprograms stops the descent, so a leaf's own path returns its siblings rather than an
     * empty list.
     */
    private fun getProgramsOnLevel(device: Device?, includeHidden: Boolean, parentProgramPath: ByteArray): List<Program> {

        var list: List<Program?>? = device?.programs

        for (programId in parentProgramPath) {
            val currentList = list ?: break
            // ищем в текущем списке подпрограмму с ID, соответствующим очередному числу в пути, и
            // переходим к ее сабпрограммам
            val program = currentList.firstOrNull {
                it != null && it.id == programId.toInt() and 0xFF
            } ?: break
            val subprograms = program.subprograms
            if (subprograms.isNullOrEmpty()) break
            // Hidden programs are kept while descending; the visibility filter applies only to the
            // final level.
            list = getAllPrograms(subprograms)
        }

        return getIndexedPrograms(list, includeHidden)
    }

    /**
     * Number of bytes in a full program path: 1 without programs, otherwise the depth of the
     * program tree.
     */
    fun getProgramsLevel(device: Device): Int {

        val programs = device.programs

        if (!programs.isNullOrEmpty()) {
            return getLevel(programs, 1)
        }

        return 1
    }

    /**
     * Falls back to the built-in warning only when the localized message is null.
     */
    fun getReadOnlyScheduleWarning(context: Context, device: Device?): String {

        return LocaleUtils.getLocalized(device?.messages?.get("read_only_schedule"))
            ?: context.getString(R.string.read_only_schedule)
    }

    /**
     * Returns 1 when a limit of the feature starts at zero and has a non-zero maximum, otherwise 0.
     * Program limits are checked when present, the device limit otherwise.
     */
    fun getShift(device: Device, feature: DeviceFeature?): Int {
        if(feature == null) return 0
        val generalLimit = device.limits?.get(feature)
        val programLimits = device.programs?.let { programs ->
            val resultLimits = arrayListOf<Limit>()

            programs.forEach { program ->
                program?.limits?.get(feature)?.let { resultLimits.add(it) } ?: return@forEach
            }
            resultLimits
        }

        // When any program limits the feature, only program limits decide: if none starts at 0
        // with a non-zero max, the device-level limit is not consulted and the result is 0.
        val limitToDetermine = when {
            !(programLimits.isNullOrEmpty()) -> {
                var result: Limit? = null

                programLimits.forEach {
                    if (
                        it.let { l -> l.min == 0.0 && l.max != 0.0 }
                    ) {
                        result = it
                        return@forEach
                    }
                }

                result
            }
            (generalLimit != null) -> generalLimit
            else -> null
        }

        limitToDetermine?.let {
            if (
                it.min == 0.0 && it.max != 0.0
            ) {
                return 1
            }
        }

        return 0
    }

    /**
     * Null when the command has no feature or the feature has no state key.
     */
    fun getStateKeyByCommand(command: DeviceCommand): String? {
        return command.getFeatureByCmd()?.let { getDeviceStateKeyByFeature(it) }
    }

    /**
     * Returns type-nicely value for [DeviceFeature] to insert into preset
     */
    fun getStateValueForPreset(feature: DeviceFeature, value: Any): Any {
        // On/off features become Booleans with 1.0 as true; program becomes a one-byte path,
        // water_tank a Byte, and time and scalar features an Int, so speed 2.7 gives 2.
        // Temperature, humidity and others pass through unchanged.
        return when(feature) {
            DeviceFeature.child_lock -> value == 1.0
            DeviceFeature.volume -> value == 1.0
            DeviceFeature.backlight -> value == 1.0
            DeviceFeature.night -> value == 1.0
            DeviceFeature.program -> byteArrayOf((value as Double).toInt().toByte())
            DeviceFeature.ultraviolet -> value == 1.0
            DeviceFeature.water_tank -> (value as Double).toInt().toByte()
            DeviceFeature.delay_start -> (value as Double).toInt()
            DeviceFeature.timer -> (value as Double).toInt()
            DeviceFeature.keep_warm -> value == 1.0
            DeviceFeature.ioniser -> value == 1.0
            DeviceFeature.stream_warm -> value == 1.0
            DeviceFeature.turbo -> value == 1.0
            DeviceFeature.damper -> value == 1.0
            DeviceFeature.smart_mode -> value == 1.0
            DeviceFeature.bss -> value == 1.0
            DeviceFeature.gyroscope -> (value as Double).toInt()
            DeviceFeature.weight -> (value as Double).toInt()
            DeviceFeature.speed -> (value as Double).toInt()
            DeviceFeature.pressure -> (value as Double).toInt()
            DeviceFeature.amount -> (value as Double).toInt()
            else -> value
        }
    }

    fun getSuggestedProgram(device: Device): SuggestedProgram? {
        return device.params?.suggestedProgram
    }

    /**
     * Falls back to "unknown" for any other discovery type.
     */
    fun getTransportName(discoveredDevice: DiscoveredDevice): String {
        return when(discoveredDevice) {
            is UdpDiscoveredDevice -> "udp"
            is BleDiscoveredDevice -> "ble"
            is MqttDiscoveredDevice -> "mqtt"
            is EvoDiscoveredDevice -> "evo"
            else -> "unknown"
        }
    }

    /**
     * @param mode program path; its ids joined by "/" form the lookup key
     */
    fun getUserProgramData(device: Device, mode: ByteArray): UserProgramDataInfo? {
        if (mode.isNotEmpty()) {
            val key = mode.map { (it.toInt() and 0xFF).toString() }.joinToString("/")
            // User program data comes from the device's multi-user config; no config or no entry
            // for the key gives null.
            return device.getMultiUserConfig()?.userProgramData?.get(key)
        }
        return null
    }

    @JvmStatic
    fun getUserProgramDataDefaultValues(device: Device, program: ByteArray): ProgramDataValues? {
        // Defaults of every user field at its declared size; null when the program has no user
        // program data.
        getUserProgramData(device, program)?.let { dInfo ->
            val out = ProgramDataValues()
            dInfo.fields.forEach { field ->
                out.putValue(field.name, field.size, field.limit.defaultValue)
            }
            return out
        }
        return null
    }

    fun getUserProgramDataField(device: Device, mode: ByteArray, field: String): ProgramDataField? {
        return getUserProgramDataFields(device, mode)?.find { it.name == field }
    }

    fun getUserProgramDataFields(device: Device, mode: ByteArray): List<ProgramDataField>? {
        return getUserProgramData(device, mode)?.fields
    }

    /**
     * True only when the feature has no shift, isDeviceLimitArc holds, and some top-level
     * program's limit is fixed at 0..0. With autoMustHaveMultiStep hidden programs are not
     * checked.
     */
    fun hasAutoLimit(
        device: Device,
        feature: DeviceFeature?,
        autoMustHaveMultiStep: Boolean
    ): Boolean {
        if(feature == null) return false
        if(getShift(device, feature) != 0) return false
        if(!isDeviceLimitArc(device)) return false

        val programLimits = device.programs?.let { programs ->
            val resultLimits = arrayListOf<Limit>()

            programs.forEach programsForEach@{ program ->
                if (autoMustHaveMultiStep && program != null && program.hidden) return@programsForEach

                program?.limits?.get(feature)?.let { resultLimits.add(it) }
            }
            resultLimits
        }

        if (!(programLimits.isNullOrEmpty())) {
            programLimits.forEach {
                if (it.min == 0.0 && it.max == 0.0) return true
            }
        }

        return false
    }

    fun hasMultiSteps(device: Device?): Boolean {
        return device?.let {
            it.features?.contains(DeviceFeature.multi_step) ?: false
        } ?: false
    }

    fun hasPresets(device: Device?): Boolean {
        return device?.let {
            it.presets?.isNotEmpty() ?: false
        } ?: false
    }

    fun hasPrograms(device: Device?): Boolean {
        return device?.let {
            it.features?.contains(DeviceFeature.program) ?: false
        } ?: false
    }

    fun hasRecipes(device: Device?): Boolean {
        return device?.let {
            it.features?.contains(DeviceFeature.recipe) ?: false
        } ?: false
    }

    fun hasSemiRecipes(device: Device?): Boolean {
        return device?.let { it.features?.contains(DeviceFeature.semi_recipe) ?: false } ?: false
    }

    fun hasUserPresets(device: Device?): Boolean {
        return device?.let {
            it.params?.userPresets ?: false
        } ?: false
    }

    /**
     * Null when params or setAutoMode is unset, which lets isDeviceLimitArc fall back to the
     * realtime flag.
     */
    fun isAutoSetMode(device: Device?): Boolean? {
        return device?.let {
            it.params?.setAutoMode
        }
    }

    /**
     * @return Only TRUE if no Double control value is out of the limits of the program path
     */
    fun isControlValuesCompatible(
        device: Device,
        program: ByteArray,
        values: Map<DeviceFeature, Any>,
        includeParents: Boolean = true
    ): Boolean {

        // multi_step and non-Double values are ignored, features with no limit on the path count
        // as compatible, and bounds are inclusive: with limit 30..60, 60 passes and 61 fails. With
        // includeParents false only limits set on the programs themselves are checked.
        val programs = getProgramPath(device, program)

        values.forEach { (feature, value) ->
            if (feature == DeviceFeature.multi_step) return@forEach
            if (value is Double) {
                val limit = getProgramFeatureLimits(device, programs, feature, includeParents) ?: return@forEach
                if (value < limit.min || value > limit.max) return false
            }
        }

        return true
    }

    /**
     * Debug builds always allow demo; otherwise the device must list the demo feature.
     */
    fun isDemoAvailable(device: Device?): Boolean {
        if (appConfig.buildInfo.debug) {
            return true
        }
        return device?.features?.contains(DeviceFeature.demo) ?: false
    }

    /**
     * params.setAutoMode decides when set; otherwise the device's realtime flag.
     */
    fun isDeviceLimitArc(device: Device?): Boolean {
        return isAutoSetMode(device) ?: isRealtime(device)
    }

    fun isEvoDevice(device: Device?): Boolean {
        return device?.params?.evoType != null
    }

    /**
     * A realtime device makes every feature realtime; otherwise params.realtimeFeatures decides
     * per feature name, with child_lock, volume, backlight and night realtime when unset.
     */
    fun isFeatureRealtime(device: Device, feature: DeviceFeature): Boolean {
        return when {
            device.isRealtime -> true
            else -> device.params?.realtimeFeatures?.get(feature.name) ?: when(feature) {
                DeviceFeature.child_lock, DeviceFeature.volume, DeviceFeature.backlight, DeviceFeature.night -> true
                else -> false
            }
        }
    }

    fun isHidden(device: Device?): Boolean {
        return device?.params?.hidden ?: return false
    }

    /**
     * Without configured multi-step features: timer, speed, pressure and temperature
     */
    fun isMultiStepFeature(device: Device?, feature: DeviceFeature): Boolean {
        // A null device or a device without the multi_step feature never has multi-step features.
        device ?: return false

        if (!hasMultiSteps(device)) return false
        val steps = device.multiStepFeatures
        if (steps.isEmpty()) {
            return when(feature) {
                DeviceFeature.timer -> true
                DeviceFeature.speed -> true
                DeviceFeature.pressure -> true
                DeviceFeature.temperature -> true
                else -> false
            }
        }

        return steps.contains(feature)
    }

    /**
     * On a realtime device every listed feature qualifies; on other devices only features that
     * isFeatureRealtime reports as not realtime.
     */
    fun isPresetFeature(device: Device, feature: DeviceFeature): Boolean {
        if (!supportedPresetFeatures.contains(feature)) return false
        return when (feature) {
            DeviceFeature.child_lock -> false
            DeviceFeature.delay_start -> false
            else -> { isRealtime(device) || !isFeatureRealtime(device, feature) }
        }
    }

    /**
     * A non-empty path whose first byte is non-zero; the path from getDisabledProgramPath is
     * therefore never a progress mode. The device is not read.
     */
    fun isProgressMode(device: Device?, program: ByteArray?): Boolean {
        return program != null && program.isNotEmpty() && program[0].toInt() != 0
    }

    fun isProgressMode(device: Device?, deviceState: DeviceState): Boolean {
        if(device == null) return false
        // On multi-step devices this is the current step's program, via getMode.
        val mode = deviceState.getMode(device) ?: getDisabledProgramPath(device)
        return isProgressMode(device, mode)
    }

    fun isRealtime(device: Device?): Boolean {
        return device != null && device.isRealtime
    }

    /**
     * A recipe progress id is a UUID other than the empty one
     */
    fun isRecipeProgressId(progressId: String?): Boolean {
        // Null, empty and unparseable strings all give false; a parse failure is logged and
        // treated as the empty UUID.
        if (progressId.isNullOrEmpty()) return false
        val uuid = try {
            UUID.fromString(progressId)
        } catch (e: Exception) {
            Log.e(TAG, "failed to parse recipe id", e)
            emptyUUID
        }
        return uuid != emptyUUID
    }

    fun isVolumeInverted(device: Device?): Boolean {
        return device?.params?.invertSound ?: false
    }

    /**
     * Snapshot of the current values of every key the conditions read; keys absent from the state
     * map to null.
     */
    fun stateConditionsDiff(deviceState: DeviceState, conditions: List<DeviceLayoutItemCondition>): Map<String, Any?> {
        val out = HashMap<String, Any?>()
        val keys = conditions.map { getConditionDeviceStateKeys(it) }.flatten().toSet()
        keys.forEach {
            out[it] = deviceState[it]
        }
        return out
    }

    /**
     * Evaluates one condition. and, or and not are checked first, in that order, and return
     * without looking at the condition's own instruction; an empty and is true and an empty or
     * false. Otherwise every instruction part that is set must match the chosen state, and any
     * mismatch returns false immediately.
     */
    private fun stateMeetsCondition(
        device: Device,
        userDevice: UserDevice?,
        actualDeviceState: DeviceState,
        selectedDeviceState: DeviceState,
        condition: DeviceLayoutItemCondition,
        deviceInstruction: DeviceInstruction?
    ): Boolean {
        when {
            condition.and != null -> {
                if (condition.and!!.isEmpty()) return true
                return condition.and!!.all { innerCondition ->
                    stateMeetsCondition(
                        device,
                        userDevice,
                        actualDeviceState,
                        selectedDeviceState,
                        innerCondition,
                        deviceInstruction
                    )
                }
            }
            condition.or != null -> {
                if (condition.or!!.isEmpty()) return false
                return condition.or!!.any { innerCondition ->
                    stateMeetsCondition(
                        device,
                        userDevice,
                        actualDeviceState,
                        selectedDeviceState,
                        innerCondition,
                        deviceInstruction
                    )
                }
            }
            condition.not != null -> {
                return !stateMeetsCondition(
                    device,
                    userDevice,
                    actualDeviceState,
                    selectedDeviceState,
                    condition.not!!,
                    deviceInstruction
                )
            }
        }

        // Default source: the actual state on realtime devices, the selection otherwise.
        val source = condition.source
            ?: if (device.isRealtime) StateSource.state else StateSource.selection

        // post_* sources apply the instruction first: commands are built without target ID, auto
        // program, clamping or defaults, turned into state changes, and laid over a deepCopy of
        // the chosen state.
        fun applySourceState(applyToActual: Boolean): DeviceState {
            var deviceState = if (applyToActual) actualDeviceState
            else selectedDeviceState

            val di = deviceInstruction ?: DeviceInstruction()
            val commands = getControlCommands(
                device,
                di,
                deviceState,
                notifyTargetId = false,
                autoProgram = false,
                clampValues = false,
                setProgramDefaults = false
            )
            val stateChanges = DeviceStateUtils.getDeviceStateFromCommands(commands, device)
            deviceState = deviceState.deepCopy()
            deviceState.putAll(stateChanges)
            return deviceState
        }

        val stateToUse = when (source) {
            StateSource.state -> actualDeviceState
            StateSource.selection -> selectedDeviceState
            StateSource.post_state -> applySourceState(true)
            StateSource.post_selection -> applySourceState(false)
        }

        // Compares with the current step's program on multi-step devices, and with the disabled
        // path when no mode is stored.
        if (condition.instruction.program != null)
            if (!condition.instruction.program.contentEquals(
                    stateToUse.getMode(device) ?: getDisabledProgramPath(device)
                )
            )
                return false

        if (condition.instruction.error != null)
            // Error is read as an unsigned byte; a missing error counts as 0.
            if (((stateToUse["Error"] as? Byte)?.toInt()?.and(0xff) ?: 0) != condition.instruction.error)
                return false

        val programDataItem = condition.instruction.programDataItem
        if (programDataItem != null) {
            // Missing program data or field counts as 0.0; min, max and exact value are each
            // checked only when given.
            val stateValue = (stateToUse[getProgramDataStateKey(programDataItem.program)] as? ProgramDataValues)
                ?.getAsDouble(programDataItem.field) ?: 0.0

            programDataItem.valueRange?.min?.let {
                if (stateValue < it.toDouble()) return false
            }

            programDataItem.valueRange?.max?.let {
                if (stateValue > it.toDouble()) return false
            }

            programDataItem.value?.let {
                if (stateValue != it.toDouble()) return false
            }
        }

        val upStateUserId =
            stateToUse.getStateDoubleValue("CurrUser")?.toInt()

        val userProgramDataItem = condition.instruction.userProgramDataItem
        if (userProgramDataItem != null) {
            // Without a CurrUser in the chosen state any user program data condition fails.
            if (upStateUserId == null) return false
            // Stored data for that user is used, or the device's default user values when none is
            // stored.
            val stateValue = (stateToUse.getUPData(userProgramDataItem.program, upStateUserId)
                ?: device.getDefaultUserProgramDataValues(userProgramDataItem.program))
                .getAsDouble(userProgramDataItem.field) ?: 0.0

            userProgramDataItem.valueRange?.min?.let {
                if (stateValue < it.toDouble()) return false
            }

            userProgramDataItem.valueRange?.max?.let {
                if (stateValue > it.toDouble()) return false
            }

            userProgramDataItem.value?.let {
                if (stateValue != it.toDouble()) return false
            }
        }

        val customFieldItem = condition.instruction.customFieldItem
        if (customFieldItem != null) {
            // A missing custom field counts as 0.0 and must equal the item's value exactly.
            val stateValue = stateToUse.getStateDoubleValue(customFieldItem.stateKey) ?: 0.0

            if (
                stateValue != customFieldItem.value
            )
                return false

        }

        // Values are compared with exact equality; a feature with no state key is skipped.
        condition.instruction.values?.forEach { (feature, value) ->
            if (isMultiStepFeature(device, feature)) {
                // Multi-step features are read from the current step, index 0 when CurrentStep is
                // missing; a missing step gives null, which fails the comparison.
                val step = (stateToUse["CurrentStep"] as? Int) ?: 0
                val stateValue: Double? = (stateToUse["MultiSteps"] as? List<MultiStep>)
                    ?.getOrNull(step)?.values?.get(feature)
                if (stateValue != value)
                    return false
            } else if (feature == DeviceFeature.multi_step) {
                // multi_step compares the number of stored steps, 0 when there are none.
                val stateValue = (stateToUse["MultiSteps"] as? List<*>)?.size
                val valueToCompare = value
                if ((stateValue?.toDouble() ?: 0.0) != valueToCompare)
                    return false
            } else if (feature == DeviceFeature.timer) {
                // Remaining time is TargetTime minus whole seconds elapsed since TimeStart,
                // floored at 0. Example: TargetTime 600 started 125.4 s ago gives 600 - 125 = 475.
                val stateValue = stateToUse["TargetTime"] as? Double ?: 0.0
                val startTime = stateToUse["TimeStart"] as? Long ?: 0L
                val currentTime = System.currentTimeMillis()
                val passedTime = if (startTime > 0) (currentTime - startTime) else 0L
                var remainingTime = (stateValue - passedTime / 1000).toInt().toDouble()
                if (remainingTime < 0) remainingTime = 0.0

                if (remainingTime != value)
                    return false
            } else {
                // Other features compare the state value, 0.0 when absent.
                val stateKey = getDeviceStateKeyByFeature(feature) ?: return@forEach
                val stateValue = stateToUse.getStateDoubleValue(stateKey) ?: 0.0
                val valueToCompare = value
                if (stateValue != valueToCompare)
                    return false

            }
        }

        val schedule = condition.instruction.schedule
        // Without an id, enabled true needs at least one non-deleted enabled schedule and enabled
        // false needs none. With an id, the non-deleted schedule of that index must match enabled,
        // a missing one counting as disabled.
        if (schedule != null && schedule.enabled != null) {
            val schedules = stateToUse["Schedules"] as? List<ScheduleItem>
            if (schedule.id == null) {
                if (schedule.enabled == true) {
                    if (schedules.isNullOrEmpty()) return false

                    if (schedules.find { scheduleItem ->
                            !scheduleItem.deleted && scheduleItem.isEnabled
                        } == null) return false
                } else {
                    if (!schedules.isNullOrEmpty()) {
                        schedules.forEach { scheduleItem ->
                            if (!scheduleItem.deleted && scheduleItem.isEnabled) return false
                        }
                    }
                }
            } else {
                val scheduleItem = schedules?.find { item ->
                    !item.deleted && item.index == schedule.id
                }
                if (schedule.enabled != (scheduleItem != null && scheduleItem.isEnabled))
                    return false

            }
        }

        // Ranges are inclusive, absent values count as 0.0, and features without a state key are
        // skipped.
        condition.instruction.valuesRange?.forEach { (feature, range) ->
            val value: Double? = if (isMultiStepFeature(device, feature)) {
                val step = (stateToUse["CurrentStep"] as? Int) ?: 0
                (stateToUse["MultiSteps"] as? List<MultiStep>)
                    ?.getOrNull(step)?.values?.get(feature)

            } else if (feature == DeviceFeature.multi_step) {
                (stateToUse["MultiSteps"] as? List<*>)?.size?.toDouble()
            } else {
                val stateKey = getDeviceStateKeyByFeature(feature) ?: return@forEach
                stateToUse.getStateDoubleValue(stateKey)
            }
            val stateValue = value ?: 0.0
            range.min?.let { if (stateValue < it.toDouble()) return false }
            range.max?.let { if (stateValue > it.toDouble()) return false }
        }

        if (condition.instruction.batteryState != null) {

            // A missing or non-Byte BatteryState fails the condition.
            val state = stateToUse["BatteryState"] as? Byte ?: return false
            val batteryState = BatteryState.fromByte(state)

            if (condition.instruction.batteryState != batteryState) return false
        }

        // Each attribute must equal the user device's attribute exactly; without a user device
        // only a null expected value passes.
        condition.attributes?.forEach { (key, value) ->
            val attributeValue = userDevice?.deviceAttributes?.get(key)
            if (attributeValue != value) return false
        }

        return true
    }

    /**
     * @param[conditions] all of them must be met
     */
    fun stateMeetsConditions(
        device: Device, userDevice: UserDevice?,
        actualDeviceState: DeviceState,
        selectedDeviceState: DeviceState = DeviceState(),
        conditions: List<DeviceLayoutItemCondition>, instruction: DeviceInstruction?
    ): Boolean {

        // for realtime devices and progress modes the actual state of the device is used
        val progressMode = isProgressMode(device, actualDeviceState)
        val userActualState = if (
            isRealtime(device) || progressMode
        ) {
            actualDeviceState
        }
        else selectedDeviceState

        // Conditions are checked in order and the first failure stops; an empty list is true.
        for (condition in conditions) {
            if (
                !stateMeetsCondition(
                    device,
                    userDevice,
                    actualDeviceState,
                    userActualState,
                    condition,
                    instruction
                )
            ) return false
        }

        return true
    }
}
