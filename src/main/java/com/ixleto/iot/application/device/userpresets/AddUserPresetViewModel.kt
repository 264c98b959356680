/*
 * Builds a new saved preset for one device. init seeds an editable device state from the default
 * values of supported, non-excluded features in the chosen program. Layout clicks routed through
 * handleAction become control commands, and the feature values they produce are merged into that
 * state. savePreset packs the state into an instruction, appends it to the user device's preset
 * list and saves the updated copy in the background. init must run first, because the click and
 * save paths return early while device or userDevice is still null.
 */
package com.ixleto.iot.application.device.userpresets

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.iot.R
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.UserPreset
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.ext.getPostInstruction
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.supportedPresetFeatures
import com.gardaria.core.utils.domain.DeviceStateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.EnumMap

class AddUserPresetViewModel(
    application: Application,
    val deviceManager: DeviceManager,
    val appDatabase: AppDatabase
) : ViewModel() {
    /**
     * Both stay null until init assigns them, and handleDeviceLayoutClick and savePreset silently
     * do nothing while either is null.
     */
    var device = MutableStateFlow<Device?>(null)
    var userDevice = MutableStateFlow<UserDevice?>(null)
    /**
     * Starts as the localized default label; savePreset stores whatever value this holds at that
     * moment.
     */
    var name = MutableStateFlow(application.getString(R.string.my_mode))

    private val _selectedDeviceState = MutableStateFlow(DeviceState())
    val selectedDeviceState: StateFlow<DeviceState> = _selectedDeviceState

    /**
     * The current state fills both state arguments of getPostInstruction. A null result falls back
     * to an empty DeviceInstruction, so commands are still derived and merged rather than the
     * click being dropped.
     */
    fun handleDeviceLayoutClick(deviceLayoutItem: DeviceLayoutItem, value: Double? = null) {
        val device = device.value ?: return
        val userDevice = userDevice.value ?: return

        val currentState = _selectedDeviceState.value

        val postInstruction = deviceLayoutItem.getPostInstruction(
            device, userDevice, currentState, currentState, false, value
        )
            ?: DeviceInstruction()

        val commands =
            DeviceUtils.getControlCommands(
                device, postInstruction, currentState,
            )
        // Apply new state
        val newState = DeviceStateUtils.getDeviceStateFromCommands(
            commands, device, userDevice
        )

        // Features the commands did not touch keep their previous values, and the copy leaves the
        // state object already held by the flow unchanged.
        val newDeviceState = currentState.deepCopy().apply {
            putAll(newState)
        }

        _selectedDeviceState.value = newDeviceState
    }

    /**
     * The program from the layout arguments' template, remembered by init; when absent, the
     * device's default program path is used instead.
     */
    private var layoutArgsProgram: ByteArray? = null
    fun init(udi: UserDeviceItem, arguments: DeviceLayoutArguments?) {
        // Without a device nothing is assigned, so any earlier device, userDevice and state remain
        // as they were.
        val iniDevice = udi.device ?: return
        device.value = iniDevice
        userDevice.value = udi.userDevice

        // Init device state from current input layout item
        layoutArgsProgram = arguments?.template?.action?.program

        val deviceFeatures = iniDevice.features ?: emptyList()
        val program = layoutArgsProgram ?: DeviceUtils.getDefaultProgramPath(iniDevice)

        val defaultDeviceState = EnumMap<DeviceFeature, Double>(DeviceFeature::class.java)
        val programPath = DeviceUtils.getProgramPath(iniDevice, program)
        val excludedFeatures =
            DeviceUtils.getExcludedScheduleFeatures(iniDevice) ?: setOf()
        // A feature gets a default only if the device lists it, it is not excluded and the program
        // path yields limits for it; otherwise it is left out of the map entirely rather than set
        // to zero.
        supportedPresetFeatures.forEach { feature ->
            if (deviceFeatures.contains(feature) && feature !in excludedFeatures) {
                val featureLimits = DeviceUtils.getProgramFeatureLimits(
                    iniDevice, programPath, feature
                )

                if (featureLimits != null) {
                    defaultDeviceState[feature] = featureLimits.defaultValue
                }
            }
        }

        val newDeviceState = DeviceState.fromValues(program, defaultDeviceState)
        _selectedDeviceState.value = newDeviceState
    }

    fun savePreset(onSuccess: () -> Unit) {
        val userDevice = userDevice.value ?: return
        val device = device.value ?: return
        val currentState = _selectedDeviceState.value
        // If the state has no "Mode" entry or it is not a ByteArray, program is null.
        val program = currentState["Mode"] as? ByteArray
        val state = currentState.convertToFeatureDoubleValue()

        val newUserPresetId = userDevice.newUserPresetId

        // Multi-step devices get one step (step 0 of 1). There a missing program
        // becomes an empty array; the plain instruction keeps null.
        val instruction = if (DeviceUtils.hasMultiSteps(device)) {
            val multiStep = MultiStep(
                totalSteps = 1, step = 0, program = program ?: byteArrayOf(),
                values = state
            )
            DeviceInstruction(
                steps = listOf(multiStep)
            )
        } else DeviceInstruction(
            program = program, values = state
        )

        val newPreset = UserPreset(newUserPresetId, name.value, instruction)
        // A null preset list is treated as empty; the new preset is appended to a fresh list, and
        // userDevice itself is replaced by a copy, not modified.
        val presets = userDevice.presets.orEmpty().toMutableList().apply {
            add(newPreset)
        }
        val newUserDevice = userDevice.copy(presets = presets)

        // The save runs on the IO dispatcher, and onSuccess is called right after launching it,
        // before the save has finished.
        viewModelScope.launch(Dispatchers.IO) {
            deviceManager.getUserDeviceManager().saveDevice(newUserDevice)
        }
        onSuccess.invoke()
    }

    /**
     * Adapts the layout action callback: only the item and value are used, and every other
     * argument is ignored.
     */
    val handleAction = HandleDeviceLayoutItemAction { deviceLayoutItem, value, _, _, _, _, _, _, _, _, _ ->
        handleDeviceLayoutClick(deviceLayoutItem, value)
    }
}
