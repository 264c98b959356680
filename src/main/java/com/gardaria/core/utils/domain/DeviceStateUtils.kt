/*
 * Turns single device commands from the BLE, MQTT and UDP transports into DeviceState key/value
 * entries and folds a batch of them into one state. getDeviceStateFromCommand usually maps one
 * command to one key. getDeviceStateFromCommands passes each non-empty result to
 * mergeDeviceStates. That merge overwrites most keys, but it combines map chunks, multi-steps,
 * laser chunks, locations, schedules and firmware slots with what is already stored. The two
 * diagnostics commands also send an analytics event when a UserDevice is supplied. The partial
 * flag suppresses a few keys.
 */
package com.gardaria.core.utils.domain

import com.gardaria.core.api.analytics.SyncleoAnalytics
import com.gardaria.core.api.commands.BleCmdCustomCommand
import com.gardaria.core.api.commands.CmdAccessControl
import com.gardaria.core.api.commands.CmdAmount
import com.gardaria.core.api.commands.CmdBacklight
import com.gardaria.core.api.commands.CmdBattery
import com.gardaria.core.api.commands.CmdBatteryState
import com.gardaria.core.api.commands.CmdChildLock
import com.gardaria.core.api.commands.CmdCleanArea
import com.gardaria.core.api.commands.CmdCleanTime
import com.gardaria.core.api.commands.CmdContour
import com.gardaria.core.api.commands.CmdCurrUser
import com.gardaria.core.api.commands.CmdCurrentHumidity
import com.gardaria.core.api.commands.CmdCurrentPm2
import com.gardaria.core.api.commands.CmdCurrentTemperature
import com.gardaria.core.api.commands.CmdCustomCommand
import com.gardaria.core.api.commands.CmdDelayStart
import com.gardaria.core.api.commands.CmdError
import com.gardaria.core.api.commands.CmdExpendables
import com.gardaria.core.api.commands.CmdFindMe
import com.gardaria.core.api.commands.CmdFirmwareSlot
import com.gardaria.core.api.commands.CmdFirmwareSlots
import com.gardaria.core.api.commands.CmdFoundObjects
import com.gardaria.core.api.commands.CmdGetUserList
import com.gardaria.core.api.commands.CmdGyroscope
import com.gardaria.core.api.commands.CmdIonization
import com.gardaria.core.api.commands.CmdKeepWarm
import com.gardaria.core.api.commands.CmdLang
import com.gardaria.core.api.commands.CmdLocation
import com.gardaria.core.api.commands.CmdLocationDel
import com.gardaria.core.api.commands.CmdMapAngle
import com.gardaria.core.api.commands.CmdMapBase
import com.gardaria.core.api.commands.CmdMapCurrent
import com.gardaria.core.api.commands.CmdMapData
import com.gardaria.core.api.commands.CmdMapDataLong
import com.gardaria.core.api.commands.CmdMapEditEnabled
import com.gardaria.core.api.commands.CmdMapFurniture
import com.gardaria.core.api.commands.CmdMapGoArea
import com.gardaria.core.api.commands.CmdMapLaser
import com.gardaria.core.api.commands.CmdMapMcuFurniture
import com.gardaria.core.api.commands.CmdMapNoGoArea
import com.gardaria.core.api.commands.CmdMapRooms
import com.gardaria.core.api.commands.CmdMode
import com.gardaria.core.api.commands.CmdMultiStep
import com.gardaria.core.api.commands.CmdMultiStepCurrent
import com.gardaria.core.api.commands.CmdNight
import com.gardaria.core.api.commands.CmdOpenMqtt
import com.gardaria.core.api.commands.CmdPressure
import com.gardaria.core.api.commands.CmdProgramData
import com.gardaria.core.api.commands.CmdRecipeId
import com.gardaria.core.api.commands.CmdRecipeStep
import com.gardaria.core.api.commands.CmdScheduleRemove
import com.gardaria.core.api.commands.CmdScheduleSet
import com.gardaria.core.api.commands.CmdSmartButton
import com.gardaria.core.api.commands.CmdSmartMode
import com.gardaria.core.api.commands.CmdSpeed
import com.gardaria.core.api.commands.CmdTank
import com.gardaria.core.api.commands.CmdTargetHumidity
import com.gardaria.core.api.commands.CmdTargetTemperature
import com.gardaria.core.api.commands.CmdTargetTime
import com.gardaria.core.api.commands.CmdTimeStart
import com.gardaria.core.api.commands.CmdTotalTime
import com.gardaria.core.api.commands.CmdTurbo
import com.gardaria.core.api.commands.CmdUserProgramData
import com.gardaria.core.api.commands.CmdVirtualWall
import com.gardaria.core.api.commands.CmdVolume
import com.gardaria.core.api.commands.CmdWarmStream
import com.gardaria.core.api.commands.CmdWeight
import com.gardaria.core.api.commands.DeviceFirmwareSlots
import com.gardaria.core.api.commands.type
import com.gardaria.core.api.commands.version
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.data.model.MapDataChunk
import com.gardaria.core.data.model.MapLaserChunk
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.ScheduleItem
import com.gardaria.core.data.model.WeightUnit
import com.gardaria.core.data.model.getProgramDataStateKey
import com.gardaria.core.data.model.getUserProgramDataStateKey
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.ext.round
import com.gardaria.core.presentation.map.utils.MapPointsUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.lifesense.commands.CmdWeightA2Data
import com.gardaria.transport.ble.welland.CmdWellandData
import com.gardaria.transport.core.commands.CmdBatteryLevel
import com.gardaria.transport.core.commands.CmdDiagnostics
import com.gardaria.transport.core.commands.CmdHardware
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.mqtt.commands.CmdGatewayLatency
import com.gardaria.transport.mqtt.commands.CmdGatewayLoss
import com.gardaria.transport.mqtt.commands.CmdLastWifi
import com.gardaria.transport.mqtt.commands.CmdMqttLatency
import com.gardaria.transport.mqtt.commands.CmdRssi
import com.gardaria.transport.udp.commands.CmdDeviceDiagnostics

object DeviceStateUtils {

    /**
     * DeviceStateUtils is a top-level object, so enclosingClass is null and the tag resolves to
     * the fallback string.
     */
    private val TAG = DeviceStateUtils::class.java.enclosingClass?.simpleName ?: "TAG"

    /**
     * Always returns a new DeviceState. It is empty when the command type is unhandled, when
     * partial drops the key, or when the command carries nothing usable. device is read only by
     * the diagnostics branches to attach analytics events. partial drops Expendables, MultiSteps
     * and MapCurrent.
     */
    fun getDeviceStateFromCommand(
        command: DeviceCommand,
        device: UserDevice? = null,
        partial: Boolean = false
    ) : DeviceState {
        Log.d(TAG, "handleCommand $command")
        val deviceState = DeviceState()
        // Each when branch that falls through to the final write must assign both variables. Any
        // branch with nothing to store returns early, which is how Kotlin's definite-assignment
        // check is satisfied.
        val stateKey: String
        var stateValue: Any

        // Custom commands skip the key table. A BLE custom payload is copied in unchanged. A
        // CmdCustomCommand key is prefixed with its feature name, so feature Light with key power
        // is stored as Light.power.
        if (command is BleCmdCustomCommand) {
            deviceState.putAll(command.payload)
            return deviceState
        } else if (command is CmdCustomCommand) {
            for ((key, value) in command.values) {
                deviceState.put(
                    "${command.feature.name}.$key",
                    value
                )
            }
            return deviceState
        }

        when (command) {
            is CmdCurrentHumidity -> {
                stateKey = "CurrentHumidity"
                stateValue = command.humidity
            }
            is CmdCurrentTemperature -> {
                stateKey = "CurrentTemperature"
                stateValue = command.temperature
            }
            is CmdCurrentPm2 -> {
                stateKey = "CurrentPm2"
                // Passing through toInt() stores a whole-number Double, so any fraction in the raw
                // value is not kept.
                stateValue = command.value.toInt().toDouble()
            }
            is CmdError -> {
                stateKey = "Error"
                stateValue = command.value
            }
            is CmdSpeed -> {
                stateKey = "Speed"
                stateValue = command.value
            }
            is CmdPressure -> {
                stateKey = "Pressure"
                stateValue = command.value
            }
            is CmdAmount -> {
                stateKey = "Amount"
                stateValue = command.value
            }
            is CmdWeight -> {
                stateKey = "Weight"
                // Same whole-number conversion as CurrentPm2.
                stateValue = command.value.toInt().toDouble()
            }
            is CmdExpendables -> {
                // A partial update must not carry the expendables list, so the caller gets an
                // empty state for this command.
                if (partial) {
                    return deviceState
                }
                stateKey = "Expendables"
                stateValue = command.values
            }
            is CmdIonization -> {
                stateKey = "Ionization"
                // toUByte() reads the raw value as unsigned before widening, so a raw byte of -1
                // (0xFF) is stored as 255.0, not -1.0. The same conversion is used by the other
                // toggle-like keys below.
                stateValue = command.value.toUByte().toDouble()
            }
            is CmdVolume -> {
                stateKey = "Volume"
                stateValue = command.value.toUByte().toDouble()
            }
            is CmdBacklight -> {
                stateKey = "Backlight"
                stateValue = command.value.toUByte().toDouble()
            }
            is CmdChildLock -> {
                stateKey = "ChildLock"
                stateValue = command.value.toUByte().toDouble()
            }
            is CmdWarmStream -> {
                stateKey = "StreamWarm"
                stateValue = command.value.toUByte().toDouble()
            }
            is CmdTurbo -> {
                stateKey = "Turbo"
                stateValue = command.value.toUByte().toDouble()
            }
            is CmdNight -> {
                stateKey = "Night"
                stateValue = command.value.toUByte().toDouble()
            }
            is CmdMode -> {
                stateKey = "Mode"
                stateValue = command.mode
            }
            is CmdTargetHumidity -> {
                stateKey = "TargetHumidity"
                stateValue = command.value
            }
            is CmdTargetTemperature -> {
                stateKey = "TargetTemperature"
                stateValue = command.value
            }
            is CmdTargetTime -> {
                stateKey = "TargetTime"
                stateValue = command.targetTime
                // A target-time command can also carry its start time, so one command may yield
                // two entries: TimeStart as a Long plus TargetTime.
                command.timeStart?.let {
                    deviceState["TimeStart"] = it.toLong()
                }
            }
            is CmdTimeStart -> {
                stateKey = "TimeStart"
                stateValue = command.value
            }
            is CmdTotalTime -> {
                stateKey = "TotalTime"
                stateValue = command.value
            }
            is CmdTank -> {
                stateKey = "WaterTank"
                stateValue = command.value.toUByte().toDouble()
            }
            is CmdCurrUser -> {
                stateKey = "CurrUser"
                stateValue = command.value.toUByte().toDouble()
            }
            is CmdWellandData -> {
                // A non-positive weight produces an empty state, so no UserWeight entry appears.
                // The date is the phone's clock at parse time, not a device timestamp.
                if (command.weight > 0) {
                    stateKey = "UserWeight"
                    val userWeight = UserWeight()
                    userWeight.weight = command.weight
                    userWeight.resistance = command.resistance
                    userWeight.date = System.currentTimeMillis()
                    stateValue = userWeight
                } else {
                    return deviceState
                }
            }
            is CmdWeightA2Data -> {
                if (command.weight > 0) {
                    stateKey = "UserWeight"
                    // An unrecognised unit string falls back to kg. The weight is always converted
                    // to grams before it is stored.
                    val unit = WeightUnit.fromString(command.deviceSelectedUnit) ?: WeightUnit.kg
                    val userWeight = UserWeight()
                    userWeight.weight = WeightUnit.convert(
                        command.weight,
                        unit,
                        WeightUnit.g
                    )
                    // resistance1 is preferred when positive; otherwise resistance2 is used as-is,
                    // even if it is zero.
                    userWeight.resistance = if (command.resistance1 > 0) command.resistance1 else command.resistance2
                    userWeight.date = System.currentTimeMillis()
                    stateValue = userWeight
                } else {
                    return deviceState
                }
            }
            is CmdMultiStep -> {
                // Multi-steps are omitted from partial updates. The single step is wrapped in a
                // list below so the MultiSteps merge can combine it with stored steps.
                if (partial) {
                    return deviceState
                }
                stateKey = "MultiSteps"
                stateValue = arrayListOf(command.multiStep)
            }
            is CmdMultiStepCurrent -> {
                stateKey = "CurrentStep"
                stateValue = command.value.toInt()
            }
            is CmdKeepWarm -> {
                stateKey = "KeepWarm"
                stateValue = command.value.toDouble()
            }
            is CmdDelayStart -> {
                stateKey = "DelayStart"
                stateValue = command.value.toDouble()
            }
            is CmdScheduleSet -> {
                stateKey = "Schedules"
                // Setting and removing a schedule both emit a one-element list under Schedules.
                // The merge replaces stored items that have the same index.
                stateValue = arrayListOf(command.scheduleItem)
            }
            is CmdScheduleRemove -> {
                stateKey = "Schedules"
                stateValue = arrayListOf(command.payload)
            }
            is CmdMapData -> {
                stateKey = "Map"
                // Short and long map data share the Map key as one-chunk lists. mergeDeviceStates
                // places them by offset.
                stateValue = listOf(command.mapDataChunk)
            }
            is CmdMapDataLong -> {
                stateKey = "Map"
                stateValue = listOf(command.mapDataChunk)
            }
            is CmdVirtualWall -> {
                stateKey = "VirtualWall"
                stateValue = command.points
            }
            is CmdMapAngle -> {
                stateKey = "MapAngle"
                stateValue = command.angle
            }
            is CmdMapLaser -> {
                stateKey = "MapLaserChunk"
                stateValue = listOf(command.laserChunk)
            }
            is CmdMapEditEnabled -> {
                stateKey = "MapEditEnabled"
                stateValue = command.value.toDouble()
            }
            is CmdMapNoGoArea -> {
                stateKey = "MapNoGoArea"
                // toMutableList() stores a new list rather than the command's own collection.
                stateValue = command.areas.toMutableList()
            }
            is CmdMapGoArea -> {
                stateKey = "MapGoArea"
                stateValue = command.area.toMutableList()
            }
            is CmdMapRooms -> {
                stateKey = "MapRooms"
                stateValue = command.rooms.toMutableList()
            }
            is CmdMapCurrent -> {
                // The current map is not reported in partial updates.
                if (partial) {
                    return deviceState
                }
                stateKey = "MapCurrent"
                stateValue = command.currentMap
            }
            is CmdMapBase -> {
                stateKey = "MapBase"
                stateValue = command.mapBaseData
            }
            is CmdLocation -> {
                stateKey = "MapLocations"
                // Adding and deleting a location both produce a map keyed by mapId. The merge
                // overwrites the stored entry with the same mapId.
                stateValue = mapOf(command.data.mapId to command.data)
            }
            is CmdMapFurniture -> {
                stateKey = "MapFurniture"
                stateValue = command.furnitures
            }
            is CmdMapMcuFurniture -> {
                stateKey = "MapMcuFurniture"
                stateValue = command.furnitures
            }
            is CmdLocationDel -> {
                stateKey = "MapLocations"
                stateValue = mapOf(command.data.mapId to command.data)
            }
            is CmdLastWifi -> {
                stateKey = "LastWifi"
                stateValue = command.value
            }
            is CmdBattery -> {
                stateKey = "Battery"
                stateValue = command.value
            }
            is CmdBatteryLevel -> {
                // Both battery command types write the same Battery key, so the later one wins
                // during a merge.
                stateKey = "Battery"
                stateValue = command.battery
            }
            is CmdBatteryState -> {
                stateKey = "BatteryState"
                stateValue = command.value
            }
            is CmdHardware -> {
                // The firmware branches below also write HardWare, as a version string.
                stateKey = "HardWare"
                stateValue = command.deviceHardware
            }
            is CmdDiagnostics -> {
                // Without info nothing is stored. The analytics event is sent only when a
                // UserDevice is given and request is 0. A null ssid is sent as the text null.
                val info = command.info ?: return deviceState
                stateKey = "ConnectionStatus"
                stateValue = info
                if (device != null && command.request.toInt() == 0) {
                    val eventParams = hashMapOf<String, Any>()
                    eventParams["ssid"] = info.ssid ?: "null"
                    eventParams["bssid"] = info.bssid.asHex
                    eventParams["rssi"] = info.rssi
                    eventParams["ap"] = info.hotspotUp
                    eventParams["config"] = info.hasConfig
                    eventParams["conn"] = info.hasConnection
                    eventParams["cloud"] = info.hasCloud
                    SyncleoAnalytics.trackUserDevice(device, SyncleoAnalytics.DeviceEvent.Diagnostics, eventParams)
                }
            }
            is CmdDeviceDiagnostics -> {
                // This command never contributes state and returns an empty DeviceState in every
                // case. Reading the bytes as unsigned makes -1 print as ff rather than -1.
                // padStart keeps 10 as 0a, so bytes 10 and -1 become 0aff.
                if (device != null) {
                    val eventParams = hashMapOf<String, Any>()
                    // Raw diagnostics bytes as a lowercase hex string
                    eventParams["data"] = command.data.asUByteArray().joinToString("") { byte ->
                        byte.toString(16).padStart(2, '0')
                    }
                    SyncleoAnalytics.trackUserDevice(device, SyncleoAnalytics.DeviceEvent.Diagnostics, eventParams)
                }
                return deviceState
            }
            is CmdRecipeId -> {
                stateKey = "RecipeVariationId"
                // The recipe id is stored as its string form.
                stateValue = command.recipeId.toString()
            }
            is CmdRecipeStep -> {
                stateKey = "RecipeStep"
                stateValue = command.value
            }
            is CmdGatewayLoss -> {
                stateKey = "GatewayLoss"
                stateValue = command.value
            }
            is CmdGatewayLatency -> {
                stateKey = "GatewayLatency"
                stateValue = command.value
            }
            is CmdMqttLatency -> {
                stateKey = "MqttLatency"
                stateValue = command.value
            }
            is CmdRssi -> {
                stateKey = "Rssi"
                stateValue = command.value
            }
            is CmdCleanArea -> {
                stateKey = "CleanArea"
                stateValue = command.value.toDouble()
            }
            is CmdCleanTime -> {
                stateKey = "CleanTime"
                stateValue = command.value.toInt().toDouble()
            }
            is CmdSmartMode -> {
                stateKey = "SmartMode"
                stateValue = command.value.toUByte().toDouble()
            }
            is CmdProgramData -> {
                // The key is derived from the mode, so each program gets its own entry and later
                // data for the same mode overwrites it.
                stateKey = getProgramDataStateKey(command.mode)
                stateValue = command.programDataValues
            }
            is CmdUserProgramData -> {
                // The key combines program and user id, so data for different users stays under
                // separate keys.
                stateKey = getUserProgramDataStateKey(command.program, command.userId)
                stateValue = command.programDataValues
            }
            is CmdAccessControl -> {
                stateKey = "AccessControl"
                // Stored as a Boolean that is true only when the low byte equals 1. A raw 1 gives
                // true; 0 or 2 give false.
                stateValue = command.value.toUByte() == 1u.toUByte()
            }
            is CmdContour -> {
                stateKey = "Contour"
                stateValue = command.points
            }
            is CmdFindMe -> {
                stateKey = "FindMe"
                stateValue = command.value.toUByte().toDouble()
            }
            is CmdSmartButton -> {
                stateKey = "SmartButton"
                stateValue = command.shortcut
            }
            is CmdGyroscope -> {
                stateKey = "Gyroscope"
                stateValue = command.value.toDouble()
            }
            is CmdGetUserList -> {
                stateKey = "UsersList"
                stateValue = command.payload
            }
            is CmdOpenMqtt -> {
                stateKey = "OpenMqtt"
                stateValue = command.config
            }
            is CmdFoundObjects -> {
                stateKey = "FoundObjects"
                stateValue = command.payload
            }
            is CmdLang -> {
                stateKey = "DeviceLang"
                stateValue = command.value
            }
            is CmdFirmwareSlot -> {
                // For an MCU slot the firmware is also published as HardWare. The slot is wrapped
                // in a one-entry DeviceFirmwareSlots so the Firmware merge can union slots by id.
                if (command.firmwareType == FirmwareType.mcu) {
                    deviceState["HardWare"] = command.deviceFirmware.toString()
                }
                stateKey = "Firmware"
                stateValue = DeviceFirmwareSlots(
                    mapOf(
                        command.slotId to Pair(
                            command.firmwareType,
                            command.deviceFirmware
                        )
                    )
                )
            }
            is CmdFirmwareSlots -> {
                // HardWare is filled from the first MCU entry found in the slots map. If no MCU
                // entry exists, HardWare is left unset.
                val mcuVersion = command.firmwareVersions.versions.values.firstOrNull {
                    it.type == FirmwareType.mcu
                }?.version
                mcuVersion?.let {
                    deviceState["HardWare"] = it.toString()
                }
                stateKey = "Firmware"
                stateValue = command.firmwareVersions
            }
            else -> return deviceState
        }
        // This is the single shared write for every branch that fell through. Extra keys
        // (TimeStart, HardWare) were written earlier in their branches.
        deviceState[stateKey] = stateValue

        return deviceState
    }

    /**
     * Folds a list of commands into one state in list order, so later commands override or extend
     * earlier ones under the merge rules. device is needed because merging MultiSteps can fall
     * back to the disabled program path for that device.
     */
    fun getDeviceStateFromCommands(
        commands: List<DeviceCommand>,
        device: Device,
        userDevice: UserDevice? = null,
        partial: Boolean = false
    ) : DeviceState {
        // Reassigned on each merge because mergeDeviceStates returns a new DeviceState instead of
        // editing the one passed in.
        var deviceState = DeviceState()
        commands.forEach {
            val parsedState = getDeviceStateFromCommand(it, userDevice, partial)
            // Empty results are skipped so they do not trigger a merge copy.
            if (parsedState.isNotEmpty()) {
                deviceState =
                    mergeDeviceStates(
                        deviceState,
                        parsedState,
                        device
                    )
            }
        }
        return deviceState
    }

    /**
     * Merges [parsedState] into a copy of [res]: list and map values of known keys are combined,
     * all other values are overwritten.
     * **/
    @Suppress("UNCHECKED_CAST")
    fun mergeDeviceStates(
        res: DeviceState,
        parsedState: DeviceState,
        device: Device
    ) : DeviceState {
        // Entries of res are copied by reference into a fresh state. Every combining branch below
        // builds new collections instead of editing those taken from res.
        val deviceState = DeviceState()

        deviceState.putAll(res)
        for (parsedStateItem in parsedState) {
            val stateKey = parsedStateItem.key
            val stateValue = parsedStateItem.value

            when(stateKey) {
                "Map" -> {
                    // Each incoming chunk first trims the stored chunks. An exactOrder chunk drops
                    // every chunk at or after its offset. An empty non-exact chunk drops only
                    // chunks beyond its offset. The chunk then replaces any chunk at the same
                    // offset. With stored offsets 0, 100, 200: an exactOrder chunk at 100 gives 0,
                    // 100; an empty one at 100 gives 0, 100; a non-exact chunk with points at 100
                    // gives 0, 100 (new), 200.
                    var currentChunks = deviceState["Map"] as? List<MapDataChunk> ?: emptyList()
                    val newChunks = stateValue as? List<MapDataChunk> ?: emptyList()

                    newChunks.forEach { chunk ->
                        val startOffset = chunk.offset
                        val pointData = chunk.points

                        // Remove previous config from points
                        if (chunk.exactOrder) {
                            currentChunks = currentChunks.filter {
                                it.offset < startOffset
                            }
                        } else if (pointData.isEmpty()) {
                            currentChunks = currentChunks.filter { it.offset <= startOffset }
                        }

                        // associateBy keeps one chunk per offset, the last one if stored chunks
                        // repeat an offset. Assigning the incoming chunk then replaces or adds the
                        // chunk at its offset.
                        val currentPoints = currentChunks.associateBy { it.offset }.toMutableMap()
                        currentPoints[startOffset] = chunk
                        currentChunks = currentPoints.values.toList()
                    }

                    // Set validated mapDataChunk points
                    deviceState[stateKey] = currentChunks
                }
                "UserWeight" -> {
                    // The incoming weight is taken when nothing is stored or when the two weights
                    // differ after round(1). When they match, it is taken only if its resistance
                    // is positive and differs from the stored one. A repeated reading therefore
                    // only refreshes the entry by bringing a new resistance.
                    val currentUserWeight = deviceState[stateKey] as UserWeight?
                    val parsedUserWeight = stateValue as UserWeight
                    if (currentUserWeight == null || currentUserWeight.weight.toDouble().round(1) != parsedUserWeight.weight.toDouble().round(1)) {
                        deviceState[stateKey] = stateValue
                    } else {
                        if (parsedUserWeight.resistance  != null
                            && parsedUserWeight.resistance!! > 0
                            &&  parsedUserWeight.resistance != currentUserWeight.resistance) {
                            deviceState[stateKey] = stateValue
                        }
                    }
                }
                "MultiSteps" -> {
                    // An empty incoming list clears the steps, and an empty store takes the
                    // incoming list as is. Otherwise each incoming step with step or totalSteps 0
                    // first clears all steps. It then replaces the step with the same number and
                    // is appended at the end.
                    val currentStates = (deviceState["MultiSteps"] as? List<MultiStep>) as ArrayList<MultiStep>? ?: arrayListOf()

                    val currentMultiSteps = ArrayList(currentStates)
                    val commandMultiSteps = (stateValue as? List<MultiStep>) as ArrayList<MultiStep>? ?: arrayListOf()

                    if (commandMultiSteps.isEmpty()) {
                        currentMultiSteps.clear()
                    } else if (currentMultiSteps.isEmpty()) {
                        currentMultiSteps.addAll(commandMultiSteps)
                    } else {
                        commandMultiSteps.forEach { multiStep ->
                            if (multiStep.step.toInt() == 0 || multiStep.totalSteps.toInt() == 0) {
                                currentMultiSteps.clear()
                            }
                            val foundMultiStep = currentMultiSteps.firstOrNull { it.step == multiStep.step }
                            if (foundMultiStep != null) {
                                currentMultiSteps.remove(foundMultiStep)
                            }
                            currentMultiSteps.add(multiStep)
                        }
                    }

                    // Mode is rewritten together with MultiSteps. An empty list, or any step with
                    // totalSteps 0, switches Mode to the device's disabled program path and stores
                    // an empty list. Otherwise Mode becomes the first stored step's program. For
                    // example, steps 1, 2 plus a new step 2 gives 1, 2 (new), with Mode taken from
                    // step 1.
                    if (currentMultiSteps.isEmpty() || currentMultiSteps.any { it.totalSteps.toInt() == 0 }) {
                        deviceState["Mode"] = DeviceUtils.getDisabledProgramPath(device)
                        deviceState["MultiSteps"] = arrayListOf<MultiStep>()
                    } else {
                        deviceState["Mode"] = if (currentMultiSteps.isEmpty()) DeviceUtils.getDisabledProgramPath(device) else currentMultiSteps[0].program
                        deviceState["MultiSteps"] = currentMultiSteps
                    }
                }
                "MapLaserChunk" -> {
                    fun List<MapLaserChunk>.sortByChunkId() : List<MapLaserChunk> = sortedBy { it.chunkId }

                    // Incoming chunks are read straight from parsedState and sorted by chunkId.
                    // The list counts only if every element is a MapLaserChunk; otherwise it is
                    // treated as empty.
                    val parsedStates = ((parsedState["MapLaserChunk"] as? List<*>)
                        ?.takeIf { chunks -> chunks.all { it is MapLaserChunk } } as List<MapLaserChunk>?)
                        ?.sortByChunkId() ?: emptyList()
                    // When the highest incoming chunkId is not 1, stored chunks with lower ids are
                    // kept and the incoming ones appended: stored 1, 2, 3 plus incoming 2 gives 1,
                    // 2. A batch ending at chunk 1, or an empty batch, replaces the stored list
                    // outright.
                    val lastChunkId = parsedStates.lastOrNull()?.chunkId ?: 1
                    if (parsedStates.isNotEmpty() && lastChunkId != 1) {
                        val currentStates = (deviceState["MapLaserChunk"] as? List<*>)
                            ?.takeIf { chunks -> chunks.all { it is MapLaserChunk } } as List<MapLaserChunk>?
                        val newValidatedData = (currentStates
                            ?.filter { it.chunkId < lastChunkId }
                            ?.toMutableList() ?: mutableListOf())
                            .apply {
                                addAll(parsedStates)
                            }

                        deviceState["MapLaserChunk"] = newValidatedData

                        // MapLaser receives the same chunk list only when
                        // MapPointsUtils.validatedLaserData returns something. Otherwise the
                        // MapLaser value carried over from res stays.
                        val mapLaser = MapPointsUtils.validatedLaserData(newValidatedData)
                        if (mapLaser.isNotEmpty()) {
                            deviceState["MapLaser"] = newValidatedData
                        }
                    } else {
                        deviceState["MapLaserChunk"] = parsedStates
                        val mapLaser = MapPointsUtils.validatedLaserData(parsedStates.toMutableList())
                        if (mapLaser.isNotEmpty()) {
                            deviceState["MapLaser"] = parsedStates
                        }
                    }
                }
                "MapLocations" -> {
                    // Either map is used only if every key is a Long and every value a
                    // LocationData. A map failing that check counts as empty as a whole. Incoming
                    // entries overwrite stored ones with the same mapId.
                    val currentLocations =
                        ((deviceState["MapLocations"] as? Map<*, *>)?.takeIf { locations ->
                            locations.all { it.key is Long && it.value is LocationData }
                        } as Map<Long, LocationData>?).orEmpty()
                    val newLocations = HashMap(currentLocations)
                    newLocations.putAll(
                        ((stateValue as? Map<*, *>)?.takeIf { locations ->
                            locations.all { it.key is Long && it.value is LocationData }
                        } as Map<Long, LocationData>?).orEmpty()
                    )
                    deviceState[stateKey] = newLocations
                }
                "Schedules" -> {
                    // An empty store takes the incoming schedules as is. Otherwise every stored
                    // item sharing an incoming item's index is removed and the incoming item
                    // appended. Stored indexes 0, 1 plus a new 0 therefore gives 1, 0 (new), so
                    // list order follows update order.
                    val currentSchedules = (deviceState["Schedules"] as? List<ScheduleItem>) as ArrayList<ScheduleItem>? ?: arrayListOf()
                    val parsedSchedules = (parsedStateItem.value as? List<ScheduleItem>) as ArrayList<ScheduleItem>? ?: arrayListOf()
                    val newValidatedData = ArrayList(currentSchedules)

                    if (newValidatedData.isEmpty()) {
                        newValidatedData.addAll(parsedSchedules)
                    } else {
                        parsedSchedules.forEach { scheduleItem ->
                            val oldScheduleItems = newValidatedData.filter {
                                it.index == scheduleItem.index
                            }
                            newValidatedData.removeAll(oldScheduleItems.toSet())
                            newValidatedData.add(scheduleItem)
                        }
                    }
                    deviceState[stateKey] = newValidatedData
                }
                "Firmware" -> {
                    // Slots are united by slot id, with incoming slots replacing stored ones that
                    // have the same id.
                    val currentFirmwareSlots = (deviceState["Firmware"] as? DeviceFirmwareSlots)?.versions ?: hashMapOf()
                    val validatedFirmwareSlots = hashMapOf<Int, Pair<FirmwareType, DeviceFirmware>>()
                    validatedFirmwareSlots.putAll(currentFirmwareSlots)
                    val parsedFirmwareSlots = (stateValue as? DeviceFirmwareSlots)?.versions ?: hashMapOf()
                    validatedFirmwareSlots.putAll(parsedFirmwareSlots)
                    deviceState[stateKey] = DeviceFirmwareSlots(validatedFirmwareSlots)
                }
                else -> {
                    // All other keys are plain overwrites, so the last command in a batch decides
                    // the value.
                    deviceState[stateKey] = stateValue
                }
            }
        }

        return deviceState
    }
}
