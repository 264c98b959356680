/*
 * Turns a tap on a device layout item into a UI event, a device instruction or a local change to
 * the selected state. The main function first handles an item alert. It then chooses which state
 * to work against and routes the tap by feature, row name and layout key to a navigation event.
 * Items that are not routed this way get an instruction, optionally rebuilt from the suggested
 * program or saved map objects. The instruction then updates the preset selection and is either
 * sent or turned into a new selected state. `launchCleanIfRequested` is the callback given to
 * `sendInstruction`, so manual navigation after a send is emitted from the view model scope.
 */
package com.gardaria.core.application.device

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.gardaria.core.data.model.ForbiddenZoneType
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.NoGoAreaRaw
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.StateSource
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.data.model.startInstruction
import com.gardaria.core.data.model.parseUserProgramLayoutKey
import com.gardaria.core.domain.device.map.MapFurniture
import com.gardaria.core.data.model.isRealtime
import com.gardaria.core.domain.device.map.CleanerRoomsType
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.device.map.toMapAreaObjectList
import com.gardaria.core.ext.getAllFeatures
import com.gardaria.core.ext.asProgramIdString
import com.gardaria.core.ext.getPostInstruction
import com.gardaria.core.ext.isPendingActionActive
import com.gardaria.core.ext.isServerPreset
import com.gardaria.core.ext.isUserPreset
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme
import com.gardaria.core.presentation.map.utils.asOffset
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.domain.DeviceStateUtils
import com.gardaria.core.utils.domain.getMultiUserConfig
import kotlinx.coroutines.launch

/**
 * Emits `NavigateToManual` on a new coroutine in the model's scope only when the flag is true, and
 * otherwise does nothing.
 */
internal fun launchCleanIfRequested(shouldLaunch: Boolean, model: DeviceViewModel) {
    if (shouldLaunch) {
        model.viewModelScope.launch {
            model._eventsFlow.emit(DeviceViewModel.Event.NavigateToManual)
        }
    }
}

/**
 * Checks run in a fixed order and most branches return after emitting one event: alert, program
 * without action, schedule/map/recipe, preset rows, layout keys, power button, then instruction
 * handling. Moving a check changes which event wins when an item matches several.
 */
internal suspend fun DeviceViewModel.handleDeviceLayoutClickContinuation(
    item: DeviceLayoutItem,
    handleAlert: Boolean,
    step: Double?,
    charging: Boolean,
    stopped: Boolean,
    pending: Boolean,
    manual: Boolean,
    padOverride: Boolean,
    manualPadMode: Boolean,
    programId: Int?,
    clean: Boolean
) {
    // `Clean` is emitted before any check, so it goes out even when no device item is loaded or
    // the tap ends in an alert.
    _eventsFlow.emit(DeviceViewModel.Event.Clean)

    // With no loaded `UserDeviceItem` the tap is dropped without any further event.
    val userDeviceItem = this.userDeviceItem.value as? UserDeviceItem ?: return
    val device = userDeviceItem.device

    // An item with an alert only shows it, carrying all flags so the tap can be replayed; the rest
    // runs only when `handleAlert` is true or the item has no alert.
    if (item.alert != null && !handleAlert) {
        _eventsFlow.emit(
            DeviceViewModel.Event.ShowItemAlert(
                item,
                step,
                charging,
                stopped,
                pending,
                manual,
                padOverride,
                manualPadMode
            )
        )
        return
    }

    val currentRawState = getDeviceState()
    val selectedState = getSelectedDeviceState()
    val isInProgress = DeviceUtils.isProgressMode(device, currentRawState)
    // When the item gives no pending-action answer, non-realtime devices count as active and
    // realtime ones as inactive.
    val isActive = item.isPendingActionActive(
        device,
        userDeviceItem.userDevice,
        currentRawState,
        selectedState
    ) ?: device.isRealtime.not()
    // The selected state is the target only when the item is not bound to the live state, is
    // active and no program is in progress. For example, an active item while the device is in
    // progress targets the raw state. Which object is chosen later decides between sending and
    // local editing.
    val targetState = if (!(item.source == StateSource.state || !isActive || isInProgress)) {
        selectedState
    } else {
        currentRawState
    }
    // Starts null and may be set from the item, replaced by the suggested program or merged with
    // stored start values before use.
    var targetInstruction: DeviceInstruction? = null

    // A program item without an action of its own opens the modes list; one with an action is
    // handled like any other item below.
    if (item.feature == DeviceFeature.program && item.action == null) {
        _eventsFlow.emit(DeviceViewModel.Event.NavigateToModes(item.level))
        return
    }

    when (item.feature) {
        DeviceFeature.schedule -> {
            _eventsFlow.emit(DeviceViewModel.Event.NavigateToSchedule)
            return
        }

        DeviceFeature.map -> {
            _eventsFlow.emit(DeviceViewModel.Event.NavigateToMap)
            return
        }

        DeviceFeature.recipe -> {
            val recipeType =
                try {
                    // A missing or unrecognised measure is caught and gives a null recipe type
                    // instead of failing the tap.
                    RecipeType.valueOf(item.measure.orEmpty())
                } catch (e: Exception) {
                    null
                }
            _eventsFlow.emit(DeviceViewModel.Event.NavigateToRecipes(recipeType))
            return
        }

        else -> {
            // Preset rows are matched before any layout key, so a row of `savePreset` wins even if
            // the item also has a layout.
            when (item.row) {
                "savePreset" -> {
                    _eventsFlow.emit(DeviceViewModel.Event.SavePreset)
                    return
                }

                "addPreset" -> {
                    _eventsFlow.emit(DeviceViewModel.Event.AddPreset(item.layoutArguments))
                    return
                }
            }

            val layout = item.layout
            if (layout != null) {
                when {
                    layout == "camera" -> {
                        _eventsFlow.emit(DeviceViewModel.Event.NavigateToCamera)
                        return
                    }

                    layout == "habits" -> {
                        _eventsFlow.emit(DeviceViewModel.Event.NavigateToHabits)
                        return
                    }

                    layout == "history" -> {
                        _eventsFlow.emit(DeviceViewModel.Event.NavigateToHistory)
                        return
                    }

                    layout == "userPresets" -> {
                        _eventsFlow.emit(DeviceViewModel.Event.NavigateToPresets(item.layoutArguments))
                        return
                    }

                    layout == "step.editor" -> {
                        // A missing index opens the editor at step 0.
                        _eventsFlow.emit(DeviceViewModel.Event.NavigateToStepEditor(item.index ?: 0))
                        return
                    }

                    layout.startsWith("user.program") -> {
                        // If the key cannot be parsed into an index, the tap still ends here but
                        // emits nothing.
                        val index = layout.parseUserProgramLayoutKey
                        if (index != null) {
                            // A missing program id is passed as -1.
                            _eventsFlow.emit(
                                DeviceViewModel.Event.NavigateToUserProgram(index, programId ?: -1)
                            )
                        }
                        return
                    }

                    // Any other layout name navigates only if the device defines a layout with
                    // that key; unknown names fall through to instruction handling.
                    device.layout?.containsKey(layout) == true -> {
                        _eventsFlow.emit(DeviceViewModel.Event.NavigateToLayout(layout))
                        return
                    }
                }
            }

            // A power button with no explicit action stops a running program or starts an idle
            // one. If the matching action exists, the button is treated as a normal instruction
            // item.
            if (item.type == DeviceLayoutItem.ItemType.button_power) {
                if (isInProgress) {
                    if (item.actionOff == null) {
                        sendStop()
                        return
                    }
                } else if (item.action == null) {
                    sendStart()
                    return
                }
            }

            // The step value, if any, is handed to the item so the instruction reflects the chosen
            // level.
            targetInstruction = item.getPostInstruction(
                device,
                userDeviceItem.userDevice,
                currentRawState,
                selectedState,
                value = step
            )

            if (item.measure == "suggestedProgram") {
                // Unauthorised users get an error and no instruction, even though one was already
                // built from the item above.
                if (!authManager.isAuthorized()) {
                    _eventsFlow.emit(DeviceViewModel.Event.AccessAuthError)
                    return
                }

                val suggestedProgram = DeviceUtils.getSuggestedProgram(device)
                val userProfile = profileRepository.getUserProfileState().result.value as? UserProfile
                val habits = userProfile?.habits
                // The suggestion depends on the habits with the highest value. With habits {a=5,
                // b=2}, only a matches and the `max` table is searched for key "profile.habits.a".
                // With {a=3, b=3}, both tie and the `maxDuplicate` table is searched for key "3".
                val maxHabit = habits?.maxByOrNull { it.value }
                val matchingHabits = habits?.filter { habit -> habit.value == maxHabit?.value }
                val filteredStrategy = when {
                    // No profile or no habits gives a null strategy, which still replaces the
                    // instruction built from the item.
                    matchingHabits.isNullOrEmpty() -> null
                    matchingHabits.count() > 1 -> {
                        var duplicateProgram: ByteArray? = null
                        // Only the first habit that has a duplicate table is looked up.
                        matchingHabits.firstNotNullOfOrNull { habit ->
                            suggestedProgram?.strategy?.maxDuplicate?.forEach { entry ->
                                if (habit.value.toString() == entry.key) {
                                    duplicateProgram = entry.value
                                }
                            }
                        }
                        duplicateProgram
                    }

                    else -> matchingHabits.firstNotNullOfOrNull { habit ->
                        suggestedProgram?.strategy?.max?.entries?.find { entry ->
                            "profile.habits.${habit.key}" == entry.key
                        }?.value
                    }
                }

                targetInstruction = DeviceInstruction(filteredStrategy)
            }

            // Gathers the current walls, no-go areas, rooms and furniture from the target state
            // and stores them under the device MAC. This runs alongside the instruction rather
            // than instead of it, and nothing is stored without a MAC.
            if (item.measure == "map_reset") {
                val macId = getMac()
                if (macId != null) {
                    // Walls are stored as a flat point list, two points per wall: 4 points give
                    // walls 0 and 1. A trailing single point forms a chunk whose first and last
                    // point are the same, and is left to the `isValid` filter.
                    @Suppress("UNCHECKED_CAST")
                    val currentObjects = (targetState["VirtualWall"] as? List<Pair<Short, Short>>)
                        ?.chunked(2)
                        ?.mapIndexed { index, points ->
                            MapAreaObject.VirtualWall(index, points.first().asOffset, points.last().asOffset)
                        }
                        ?.filter { it.isValid }
                        .orEmpty()
                    // Points 0 and 2 are taken as opposite corners. Entries with an unknown type
                    // byte are skipped but keep their original index, so indices can have gaps.
                    @Suppress("UNCHECKED_CAST")
                    val rawObjects = (targetState["MapNoGoArea"] as? List<NoGoAreaRaw>)
                        ?.mapIndexedNotNull { index, raw ->
                            ForbiddenZoneType.fromByte(raw.type)?.let { type ->
                                MapAreaObject.ForbiddenArea(
                                    index,
                                    raw.points[0].asOffset,
                                    raw.points[2].asOffset,
                                    type,
                                    false
                                )
                            }
                        }
                        ?.filter { it.isValid }
                        .orEmpty()
                    val mapLocations = userDeviceItem.userDevice.mapLocations.orEmpty()
                    // The id of the current map, used to pick both the active location and the
                    // user's room names and colours.
                    val locationId = targetState["MapCurrent"] as? Long
                    // Only accepted when every entry is a Long key with LocationData value.
                    @Suppress("UNCHECKED_CAST")
                    val activeLocations = (targetState["MapLocations"] as? Map<*, *>)
                        ?.takeIf { locations -> locations.all { it.key is Long && it.value is LocationData } }
                        ?.let { it as Map<Long, LocationData> }
                        ?.filter { !it.value.deleted }
                    // Only non-deleted locations are searched, and a missing or non-Long current
                    // id matches no location, giving an empty room list.
                    val currentLocation = activeLocations?.values?.toList()?.firstOrNull { it.mapId == locationId }
                    // Rooms are kept only for non-dynamic room layouts. Each room takes the user's
                    // name and colour for that map when present, defaulting to `COLOR_1`.
                    val roomList = currentLocation
                        ?.takeIf { it.cleanerRoomsType != CleanerRoomsType.Dynamic }
                        ?.listLocationRooms
                        ?.map { room ->
                            val userRoom = mapLocations[locationId]?.rooms?.get(room.roomId.toLong())
                            MapAreaObject.Room(
                                room.roomId,
                                room.point1.asOffset,
                                room.point2.asOffset,
                                false,
                                userRoom?.name,
                                MapObjectsTheme.fromValue(userRoom?.color) ?: MapObjectsTheme.COLOR_1,
                                room.deviceInstruction.program
                            )
                        }
                        ?.filter { it.isValid }
                        .orEmpty()
                    // The top image of each furniture item is preferred, with the plain image as
                    // the fallback cache path.
                    @Suppress("UNCHECKED_CAST")
                    val furnitureList = (targetState["MapFurniture"] as? List<MapFurniture>)
                        ?.toMapAreaObjectList()
                        ?.map { furniture ->
                            val cachedImagePath = ImageUtils.getCachedImagePath(
                                application,
                                "furnitures_images",
                                "${furniture.uuid}_top_image"
                            ) ?: ImageUtils.getCachedImagePath(
                                application,
                                "furnitures_images",
                                "${furniture.uuid}_image"
                            )
                            furniture.copy(image = ImageUtils.getBitmapFromUri(cachedImagePath))
                        }
                        .orEmpty()

                    // Nothing is saved when all four lists are empty; a location without an angle
                    // is saved with angle 0.
                    if (
                        listOf(currentObjects, rawObjects).any { it.any() }
                        || furnitureList.isNotEmpty()
                        || roomList.any()
                    ) {
                        mapSavedObjectsConfig.saveObjects(
                            macId,
                            currentObjects,
                            rawObjects,
                            roomList,
                            furnitureList,
                            (currentLocation?.angle ?: 0).toFloat()
                        )
                    }
                }
            }

            // Keeps the preset selection consistent with the new instruction. Tapping a preset
            // selects it. With no selected preset, or one that is neither user nor server preset,
            // the selection is cleared. Otherwise the preset is cleared if the item touches the
            // program or shares any feature with it, and kept if the features are unrelated.
            if (targetInstruction?.isNotEmpty() == true) {
                when {
                    item.isUserPreset || item.isServerPreset -> {
                        updateSelectedPresetItem(item)
                    }

                    getSelectedPresetItem()?.let { selectedPreset ->
                        !selectedPreset.isServerPreset && !selectedPreset.isUserPreset
                    } ?: true -> {
                        clearSelectedPresetItem()
                    }

                    else -> {
                        val currentFeatures = item.getAllFeatures()
                        when {
                            currentFeatures.contains(DeviceFeature.program) -> {
                                clearSelectedPresetItem()
                            }

                            // This branch is reached only when the previous condition found a
                            // selected preset of user or server kind.
                            getSelectedPresetItem()!!.getAllFeatures().let { selectedFeatures ->
                                selectedFeatures.isNotEmpty() && selectedFeatures.any { feature ->
                                    currentFeatures.contains(feature)
                                }
                            } -> {
                                clearSelectedPresetItem()
                            }
                        }
                    }
                }
            }

            // Manual navigation is requested by the caller's `clean` flag or by an item whose
            // layout is `manual`.
            val navigateToManual = clean || item.layout == "manual"
            val targetInstructionValue = targetInstruction
            // Without an instruction, the tap can at most navigate to manual.
            if (targetInstructionValue == null) {
                if (navigateToManual) {
                    _eventsFlow.emit(DeviceViewModel.Event.NavigateToManual)
                }
                return
            }

            // Same state object means the selected state is edited locally instead of being sent.
            if (selectedState !== targetState) {
                // Navigation to manual is handed to the callback instead of being emitted here.
                sendInstruction(
                    targetInstructionValue,
                    { launchCleanIfRequested(navigateToManual, this) },
                    charging,
                    stopped,
                    pending,
                    manual,
                    padOverride,
                    manualPadMode
                )
                return
            }

            // When editing locally, a non-preset program item picks up the start values stored for
            // that program. They are keyed by device user id (0 when user selection is off or no
            // user is chosen) and then by program id string. Stored values override the item's:
            // {a=1, b=2} merged with {b=5} gives {a=1, b=5}.
            val program = targetInstructionValue.program
            if (
                item.presetId == null &&
                program != null &&
                device.startInstruction != null
            ) {
                val multiUserConfig = device.getMultiUserConfig()
                val selectedDeviceUserId = selectedDeviceUser
                    ?.value
                    ?.deviceUserId
                    ?.takeIf { multiUserConfig?.userSelection == true }
                val selectedDeviceUserIdValue = selectedDeviceUserId ?: 0
                val userDeviceId = selectedDeviceUserIdValue.toString()
                val startInstructions = userDeviceItem.userDevice.startInstruction.orEmpty()
                val deviceStartInstructions = startInstructions[userDeviceId].orEmpty()
                val programKey = program.asProgramIdString
                val programStartInstruction = deviceStartInstructions[programKey]

                if (programStartInstruction != null) {
                    val mergedValues = targetInstruction?.values
                        ?.toMutableMap()
                        ?: mutableMapOf()
                    programStartInstruction.values?.let(mergedValues::putAll)
                    targetInstruction = targetInstruction!!.copy(values = mergedValues)
                }
            }

            // Commands are computed against the selected state and turned back into state values
            // that become the new selection. Nothing is sent to the device on this path.
            val commands = DeviceUtils.getControlCommands(
                device,
                targetInstruction!!,
                targetState,
                charging,
                stopped,
                pending,
                manual,
                padOverride,
                manualPadMode
            )
            val newState = DeviceStateUtils.getDeviceStateFromCommands(commands, device)
            onDeviceStateValuesSelected(newState)
            if (navigateToManual) {
                _eventsFlow.emit(DeviceViewModel.Event.NavigateToManual)
            }
        }
    }
}
