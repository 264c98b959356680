/*
 * Turns a tap on a device home-layout item into either a navigation event or a device command.
 * invoke first routes feature items (schedule, program without action, map, recipe) and named
 * layouts (habits, history, user presets, user programs, layouts the device defines) to
 * destinations emitted on the view model's event flow, and stops there. Otherwise it builds an
 * instruction from the item, or from the user's top-scoring habits for a suggested-program item.
 * For non-realtime devices it merges program defaults into that instruction. It then updates the
 * selected-preset tracking and sends the resulting control commands.
 */
package com.ixleto.iot.application.home

import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.hasMultisteps
import com.gardaria.core.data.model.isRealtime
import com.gardaria.core.ext.getAllFeatures
import com.gardaria.core.ext.getPostInstruction
import com.gardaria.core.ext.isServerPreset
import com.gardaria.core.ext.isUserPreset
import com.gardaria.core.utils.DeviceUtils

/**
 * presetIndex is read only for user-program navigation, and targetValue only when building the
 * post instruction.
 */
class DeviceLayoutClickHandler(
    private val userDeviceItem: UserDeviceItem,
    private val model: HomeViewModel,
    private val layoutItem: DeviceLayoutItem,
    private val presetIndex: Int?,
    private val targetValue: Double?
) {
    suspend operator fun invoke() {
        val device = userDeviceItem.device
        val userDevice = userDeviceItem.userDevice
        val mac = userDevice.mac
        // A device without a known state gets an empty DeviceState, so the instruction and command
        // builders below always receive a state.
        val deviceState = model.deviceManager.getDeviceState(userDevice.mac) ?: DeviceState()

        // Each navigation branch returns right after emitting, so nothing is sent to the device. A
        // program item with an action, and any other feature, falls through to the layout and
        // command steps.
        when (layoutItem.feature) {
            DeviceFeature.schedule -> {
                val schedulesDestination = DeviceDestinations.Schedules
                model._eventsFlow.emit(HomeViewModel.Event.NavigateDeviceInternal(mac, schedulesDestination))
                return
            }

            // A program item without an action of its own opens the modes list.
            DeviceFeature.program -> if (layoutItem.action == null) {
                // A missing level opens the modes list at level 0.
                val modesDestination = DeviceDestinations.Modes(
                    layoutItem.level ?: 0
                )
                model._eventsFlow.emit(HomeViewModel.Event.NavigateDeviceInternal(mac, modesDestination))
                return
            }

            DeviceFeature.map -> {
                val mapDestination = DeviceDestinations.Map
                model._eventsFlow.emit(HomeViewModel.Event.NavigateDeviceInternal(mac, mapDestination))
                return
            }

            DeviceFeature.recipe -> {
                // measure is parsed as a RecipeType name. An unknown or absent name gives a null
                // filter instead of an exception, because runCatching absorbs the valueOf failure.
                val recipesDestination = DeviceDestinations.Categories(
                    layoutItem.measure
                        ?.let { str -> runCatching { RecipeType.valueOf(str) }.getOrNull() }
                )
                model._eventsFlow.emit(HomeViewModel.Event.NavigateDeviceInternal(mac, recipesDestination))
                return
            }

            else -> Unit
        }
        val itemLayout = layoutItem.layout
        if (itemLayout != null) {
            // "habits" opens the app-level profile settings rather than a device screen, so it
            // uses Navigate instead of NavigateDeviceInternal.
            if (itemLayout == "habits") {
                model._eventsFlow.emit(HomeViewModel.Event.Navigate(AppDestinations.ProfileSettings))
                return
            } else if (itemLayout == "history") {
                val historyDestination = DeviceDestinations.History
                model._eventsFlow.emit(HomeViewModel.Event.NavigateDeviceInternal(mac, historyDestination))
                return
            } else if (itemLayout == "userPresets") {
                val userPresetsDestination = DeviceDestinations.UserPresets(
                    layoutItem.layoutArguments
                )
                model._eventsFlow.emit(HomeViewModel.Event.NavigateDeviceInternal(mac, userPresetsDestination))
                return
            } else if (itemLayout.startsWith("user.program")) {
                // The text after the prefix must be an integer, e.g. "user.program3" gives index
                // 3. presetIndex defaults to -1 when absent.
                val programIndexStr = itemLayout.programIndexPart("user.program")
                val internalProgramIndex = programIndexStr.toIntOrNull()
                if (internalProgramIndex != null) {
                    val userProgramDestination = DeviceDestinations.UserProgram(
                        internalProgramIndex,
                        presetIndex ?: -1
                    )
                    model._eventsFlow.emit(HomeViewModel.Event.NavigateDeviceInternal(mac, userProgramDestination))
                    return
                }
                // A non-numeric suffix such as "user.programX" ends the tap with neither
                // navigation nor a command.
                return
            }
            // Any other layout name navigates only if the device's own layout map contains it.
            // Names starting with "screen.page" get the page screen and the rest get the manual
            // controls screen; unknown names fall through to command building.
            val isManualLayout = device.layout?.containsKey(itemLayout) ?: false
            if (isManualLayout) {
                val manualScreenDestination = if (itemLayout.startsWith("screen.page")) {
                    DeviceDestinations.PageLayoutScreenControls(
                        itemLayout
                    )
                } else {
                    DeviceDestinations.ManualLayoutScreenControls(
                        itemLayout
                    )
                }
                model._eventsFlow.emit(HomeViewModel.Event.NavigateDeviceInternal(mac, manualScreenDestination))
                return
            }
        }
        // targetValue, when given, goes into this instruction. It is the one sent unless measure
        // is "suggestedProgram".
        val commandInstruction = layoutItem.getPostInstruction(
            device,
            userDeviceItem.userDevice,
            deviceState,
            deviceState,
            true,
            targetValue
        )
        val resultInstruction = if (layoutItem.measure == "suggestedProgram") {
            // The suggested program depends on the user profile, so an unauthorized user gets an
            // AuthError event and nothing is sent.
            if (!model.authManager.isAuthorized()) {
                model._eventsFlow.emit(HomeViewModel.Event.AuthError)
                return
            }
            val suggestedProgram = DeviceUtils.getSuggestedProgram(device)
            val userProfile = model.profileRepository.getUserProfileState().result.value
            val habits = userProfile?.habits
            // Habit scores are compared by toInt(). For example, habits {sleep:3, sport:3, food:1}
            // give a top score of 3, and maxItems holds sleep and sport.
            val maxItem = (
                habits
                    ?.maxByOrNull { (_, value) ->
                        value.toInt()
                    }
                )
            val maxItems = habits?.filter { item ->
                item.value.toInt() == maxItem?.value?.toInt()
            }
            // Several habits share the top score: resolve by the score itself, otherwise by the habit key
            var bestResultMap: Any? = null
            if (maxItems != null) {
                if (maxItems.size > 1) {
                    // The let returns Unit whenever maxDuplicate exists, so only the first tied
                    // habit is checked; this is enough because all tied habits share the same
                    // score. Every maxDuplicate entry keyed by that score as text, e.g. "3", sets
                    // the result, and the last match wins.
                    maxItems.firstNotNullOfOrNull { item ->
                        suggestedProgram?.strategy?.maxDuplicate
                            ?.let { maxDuplicate ->
                                maxDuplicate.forEach { entry ->
                                    val intValue = item.value.toInt()
                                        .toString()
                                    if (intValue == entry.key) {
                                        bestResultMap = entry.value
                                    }
                                }
                            }
                    }
                } else {
                    // A single top habit matches the entry keyed "profile.habits." plus its key,
                    // e.g. sleep matches "profile.habits.sleep". A later matching entry would
                    // overwrite an earlier one.
                    maxItems.forEach { item ->
                        suggestedProgram?.strategy?.max
                            ?.forEach { entry ->
                                val profileHabitKey = "profile.habits." + item.key
                                if (profileHabitKey == entry.key) {
                                    bestResultMap = entry.value
                                }
                            }
                    }
                }
            }
            // bestResultMap stays null when nothing matched or the profile has no habits, and that
            // null is what DeviceInstruction receives.
            DeviceInstruction(bestResultMap as ByteArray?)
        } else {
            commandInstruction
        }
        // With no instruction there is nothing to send, so the tap ends without an event.
        if (resultInstruction == null) {
            return
        }
        val program = resultInstruction.program
        // On non-realtime devices a chosen program is expanded into the program's default device
        // state. Its values then travel with the command alongside the item's own values.
        if (!device.isRealtime && program != null) {
            val programDeviceState = DeviceUtils.getDefaultDeviceState(device, program)
            val programInstruction = DeviceUtils.getDeviceInstructionByDeviceState(device, programDeviceState)
            val emptyValues = emptyMap<DeviceFeature, Double>()
            when {
                device.hasMultisteps -> {
                    // Values of multistep features override the program's first step, and the
                    // others stay top-level. E.g. {temp:180, light:1} with temp multistep puts
                    // temp 180 into step 0 and leaves only light at top level. program is cleared
                    // even when there is no first step.
                    val programSteps = ArrayList(programInstruction.steps.orEmpty())
                    val firstStep = programSteps.firstOrNull()
                    val finalInstructionValues = HashMap<DeviceFeature, Double>()
                    val programInstructionValues = HashMap(firstStep?.values ?: emptyValues)
                    resultInstruction.values?.entries?.forEach { item ->
                        if (DeviceUtils.isMultiStepFeature(device, item.key)) {
                            programInstructionValues[item.key] = item.value
                        } else {
                            finalInstructionValues[item.key] = item.value
                        }
                    }
                    if (firstStep != null) {
                        programSteps[0] = firstStep.copy(values = programInstructionValues)
                        resultInstruction.steps = programSteps
                    }
                    resultInstruction.program = null
                    resultInstruction.values = finalInstructionValues
                }

                else -> {
                    // The program's default values form the base, and the item's own values
                    // override any shared feature.
                    val totalInstructionValues = HashMap(programInstruction.values ?: emptyValues)
                    totalInstructionValues.putAll(resultInstruction.values ?: emptyValues)
                    resultInstruction.values = totalInstructionValues
                }
            }
        }
        // The commands are built before the preset bookkeeping below but sent only after it.
        val instructionCommand = DeviceUtils.getControlCommands(
            device,
            resultInstruction,
            deviceState,
            true,
            false,
            true,
            false,
            false,
            true
        )
        // Preset tracking changes only for a non-empty instruction. A tapped preset becomes the
        // selection. Otherwise the current selection is cleared if it is missing, is not a preset,
        // or this item touches the program feature or shares any feature with it, so a kept
        // selection never overlaps the change being sent.
        if (resultInstruction.isNotEmpty()) {
            if (layoutItem.isUserPreset || layoutItem.isServerPreset) {
                model.updateSelectedPresetItems(mac, layoutItem)
            } else {
                val selectedPresetItem =
                    model.selectedPresetItemsLive.value[mac]
                if (selectedPresetItem == null) {
                    model.clearSelectedPresetItem(mac)
                } else {
                    val isSelectedPresetItemValid =
                        selectedPresetItem.isServerPreset || selectedPresetItem.isUserPreset
                    if (!isSelectedPresetItemValid) {
                        model.clearSelectedPresetItem(mac)
                    } else {
                        val itemFeatures = layoutItem.getAllFeatures()
                        if (itemFeatures.contains(DeviceFeature.program)) {
                            model.clearSelectedPresetItem(mac)
                        } else {
                            val selectedPresetFeatures = selectedPresetItem.getAllFeatures()
                            val hasIntersection = selectedPresetFeatures.any { feature ->
                                itemFeatures.contains(feature)
                            }
                            if (hasIntersection) {
                                model.clearSelectedPresetItem(mac)
                            }
                        }
                    }
                }
            }
        }
        // This send happens whether or not the isNotEmpty check above passed.
        model.sendCommands(
            userDeviceItem,
            instructionCommand,
            true
        )
    }

    /**
     * removePrefix strips only a leading match, so a string without the prefix comes back
     * unchanged.
     */
    private fun String.programIndexPart(prefixToRemove: String): String {
        return removePrefix(prefixToRemove)
    }
}
