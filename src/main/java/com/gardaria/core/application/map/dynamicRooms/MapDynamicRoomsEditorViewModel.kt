/*
 * Holds the editable state of one dynamic room in the editor: name, color, floor type, program
 * bytes and a device state of feature values, each exposed read-only as a StateFlow. init must run
 * first, since it stores the device and user device that handleDeviceLayoutClick needs. A layout
 * click turns the item into a post instruction, converts that to control commands, derives
 * features from them, and merges those into a copy of the current state. reset clears the editable
 * values but keeps the stored device and user device.
 */
package com.gardaria.core.application.map.dynamicRooms

import androidx.lifecycle.ViewModel

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.FloorType
import com.gardaria.core.ext.getPostInstruction
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.DeviceStateUtils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MapDynamicRoomsEditorViewModel : ViewModel() {
    private val _device = MutableStateFlow<Device?>(null)
    private val _userDevice = MutableStateFlow<UserDevice?>(null)

    private val _name = MutableStateFlow("")
    val name = _name.asStateFlow()

    private val _color = MutableStateFlow(MapObjectsTheme.COLOR_1)
    val color = _color.asStateFlow()

    private val _floorType = MutableStateFlow(FloorType.Default)
    val floorType = _floorType.asStateFlow()

    private val _program = MutableStateFlow(byteArrayOf())
    val program = _program.asStateFlow()

    private val _selectedDeviceState = MutableStateFlow(DeviceState())
    val selectedDeviceState = _selectedDeviceState.asStateFlow()

    // Handle device layout item click in the editor screen
    fun handleDeviceLayoutClick(deviceLayoutItem: DeviceLayoutItem, suctionPower: Double? = null) {
        val device = _device.value ?: return
        val userDevice = _userDevice.value ?: return
        val state = _selectedDeviceState.value
        // The current state is passed as both state arguments, and an empty DeviceInstruction is
        // used when no instruction results.
        val post = deviceLayoutItem.getPostInstruction(
            device,
            userDevice,
            state,
            state,
            value = suctionPower
        ) ?: DeviceInstruction()
        val commands = DeviceUtils.getControlCommands(device,
            post,
            state,
        )
        val features = DeviceStateUtils.getDeviceStateFromCommands(commands, device, userDevice)
        // Features are merged into a deep copy, so the instance held by the flow is not changed in
        // place and a new value is assigned.
        val newDeviceState = state.deepCopy()
        newDeviceState.putAll(features)
        _selectedDeviceState.value = newDeviceState
    }

    // Initialize the ViewModel with provided values
    fun init(
        device: Device,
        userDevice: UserDevice,
        name: String?,
        initColor: MapObjectsTheme,
        initFloorType: FloorType,
        initProgram: ByteArray,
        initialFeatures: Map<DeviceFeature, Double>
    ) {
        _name.value = name ?: ""
        _color.value = initColor
        _floorType.value = initFloorType
        // The array is stored as given, so later changes to it by the caller are visible through
        // program.
        _program.value = initProgram
        _device.value = device
        _userDevice.value = userDevice

        val programPath = DeviceUtils.getDefaultProgramPath(device)
        // The state is rebuilt from the device's default program path plus the given features,
        // replacing any earlier state.
        _selectedDeviceState.value = DeviceState.fromValues(programPath, initialFeatures)
    }

    // Reset the editable properties to their default values
    fun reset() {
        _name.value = ""
        _color.value = MapObjectsTheme.COLOR_1
        _floorType.value = FloorType.Default
        _program.value = byteArrayOf()
        _selectedDeviceState.value = DeviceState()
    }

    // Update color and floor type
    fun updateColor(newColor: MapObjectsTheme) {
        _color.value = newColor
    }

    fun updateFloorType(newFloorType: FloorType) {
        _floorType.value = newFloorType
    }

    // Update name
    fun updateName(newName: String) {
        _name.value = newName
    }

    // Update program
    fun updateProgram(newProgram: ByteArray) {
        _program.value = newProgram
    }
}
