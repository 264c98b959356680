package com.ixleto.iot.application.device.schedule.editor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.commands.CmdScheduleSet
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.ScheduleItem
import com.gardaria.core.data.model.ScheduleMapRoom
import com.gardaria.core.data.model.UserInfoItem
import com.gardaria.core.data.model.enabledCopy
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ext.getPostInstruction
import com.gardaria.core.ext.supportedScheduleFeatures
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.DeviceStateUtils
import com.gardaria.core.utils.domain.getMapConfig
import com.gardaria.core.utils.domain.getMultiUserConfig
import java.util.EnumMap
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ScheduleEditorViewModel(
    val authManager: AuthManager
) : ViewModel() {
    lateinit var deviceStateFlow: StateFlow<DeviceState?>
    lateinit var device: Device
    lateinit var userDevice: UserDevice
    lateinit var sendCommands: (List<CmdScheduleSet>, () -> Unit, (() -> Unit)?) -> Unit

    private var initialScheduleItem: ScheduleItem? = null // Keep track of the original item being edited

    val userId = MutableStateFlow<Int?>(null)
    private val userUUID = MutableStateFlow<UUID?>(null)

    private var isInitialized: Boolean = false // Flag to track if initialized

    // StateFlow to hold the ScheduleItem being edited or default values for creation
    private val _scheduleItem = MutableStateFlow(
        ScheduleItem()
    )
    val scheduleItem: StateFlow<ScheduleItem> = _scheduleItem

    // StateFlow to hold the current selected state for device-specific controls
    private val _selectedDeviceState = MutableStateFlow(DeviceState())
    val selectedDeviceState: StateFlow<DeviceState> = _selectedDeviceState

    /**
     * Only the layout item and value are used; the other arguments are ignored.
     */
    val handleAction =
        HandleDeviceLayoutItemAction { deviceLayoutItem, value, _, _, _, _, _, _, _, _, _ ->
            handleDeviceLayoutClick(deviceLayoutItem, value)
        }

    /**
     * Initializes the ViewModel with the device, user device information and the index of the schedule to edit.
     * Only the first call has an effect.
     */
    fun init(
        scheduleId: Int?,
        userDevice: UserDevice,
        device: Device,
        deviceState: Flow<DeviceState?>,
        sendCommands: (List<CmdScheduleSet>, () -> Unit, (() -> Unit)?) -> Unit,
        userIdX: Int?,
        userUUIDX: UUID?,
    ) {
        // Prevent re-initialization
        if (isInitialized) {
            // Only the first call takes effect; later calls keep the first device, callbacks and
            // state flow and ignore their arguments.
            return
        }
        // Mark as initialized immediately
        isInitialized = true

        this.device = device
        this.userDevice = userDevice
        this.sendCommands = sendCommands

        // Only changes to "Schedules" or "MapLocations" produce a new value; changes to other keys
        // alone are dropped. The flow starts eagerly with an empty DeviceState, so the read below
        // may see that empty state.
        deviceStateFlow = deviceState
            .conflate()
            .distinctUntilChanged { old, new -> statesMatchOnKeys(old, new) }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                DeviceState()
            )

        // Determine the initial schedule item for editor
        val initialSchedule = scheduleId?.let {
            // Retrieve current schedules from the flow's value if available
            val currentState = deviceStateFlow.value
            val deviceSchedules = currentState?.get("Schedules") as? List<ScheduleItem>
            deviceSchedules?.find { scheduleItem ->
                scheduleItem.index == it
            }
        }
        initialScheduleItem = initialSchedule // Store the initial item

        val defaultScheduleItem = getDefaultScheduleItem(device, initialSchedule)
        val selectedDeviceState = DeviceState.fromValues(defaultScheduleItem.program, defaultScheduleItem.controlValues)

        val multiUserConfig = device.getMultiUserConfig()
        if (multiUserConfig?.userSchedule == true) {
            // The owner stored on an existing schedule takes precedence over the ids passed in.
            // Ids are only set when the device supports per-user schedules.
            userId.value = initialSchedule?.userId ?: userIdX
            userUUID.value = initialSchedule?.userUUID ?: userUUIDX
        }

        _scheduleItem.value = defaultScheduleItem
        _selectedDeviceState.value = selectedDeviceState

        // If the schedules were not available yet, wait for them and load the edited item.
        if (scheduleId != null && initialSchedule == null) {
            viewModelScope.launch {
                val schedules = deviceStateFlow
                    .first { it?.get("Schedules") is List<*> }
                    ?.get("Schedules") as? List<ScheduleItem>
                val found = schedules?.find { it.index == scheduleId } ?: return@launch
                initialScheduleItem = found
                val item = getDefaultScheduleItem(device, found)
                if (multiUserConfig?.userSchedule == true) {
                    userId.value = found.userId ?: userIdX
                    userUUID.value = found.userUUID ?: userUUIDX
                }
                _scheduleItem.value = item
                _selectedDeviceState.value = DeviceState.fromValues(item.program, item.controlValues)
            }
        }
    }

    private fun getDefaultScheduleItem(
        device: Device,
        existingScheduleItem: ScheduleItem?
    ): ScheduleItem {
        val deviceFeatures = device.features ?: emptyList()
        val programPath = existingScheduleItem?.program
            ?: DeviceUtils.getDefaultProgramPath(device)
        // A new item gets the program's default value for each supported schedule feature that the
        // device has and that is not excluded. A feature with no limits for the program is left
        // out. An edited item keeps its own control values.
        val initialControlValues = if (existingScheduleItem == null) {
            val controlValues = EnumMap<DeviceFeature, Double>(DeviceFeature::class.java)
            val program = DeviceUtils.getProgramPath(device, programPath)
            val excludedScheduleFeatures = DeviceUtils.getExcludedScheduleFeatures(device) ?: emptySet()
            for (deviceFeature in supportedScheduleFeatures) {
                if (deviceFeatures.contains(deviceFeature) && !excludedScheduleFeatures.contains(deviceFeature)) {
                    val limit = DeviceUtils.getProgramFeatureLimits(device, program, deviceFeature)
                    limit?.let {
                        controlValues[deviceFeature] = it.defaultValue
                    }
                }
            }
            controlValues
        } else {
            existingScheduleItem.controlValues
        }
        // Copying keeps the edited item's other fields, such as its index.
        return existingScheduleItem?.copy(
            program = programPath,
            controlValues = initialControlValues
        ) ?: ScheduleItem(
            program = programPath,
            controlValues = initialControlValues
        )
    }

    /**
     * Intent: Updates the schedule item's name.
     */
    fun updateName(name: String) {
        _scheduleItem.value = scheduleItem.value.copy(
            name = name.trim()
        )
    }

    /**
     * Intent: Updates the selected days for the schedule.
     */
    fun updateDays(days: Byte) {
        _scheduleItem.value = _scheduleItem.value.copy(
            days = days
        )
    }

    fun pickTime(startHour: Byte, startMinute: Byte) {
        _scheduleItem.value =
            _scheduleItem.value.copy(
                hours = startHour,
                minutes = startMinute
            )
    }

    /**
     * Intent: Updates the static room selections and timestamp.
     */
    fun updateStaticRooms(timeStamp: Long?, rooms: List<ScheduleMapRoom>) {
        _scheduleItem.value = _scheduleItem.value.copy(
            staticRooms = rooms,
            mapId = timeStamp
        )
    }

    /**
     * Intent: Updates the dynamic room IDs and timestamp.
     */
    fun updateDynamicRooms(timeStamp: Long?, roomsIds: List<Int>) {
        _scheduleItem.value = _scheduleItem.value.copy(
            dynamicRoomIds = roomsIds,
            mapId = timeStamp
        )
    }

    fun handleDeviceLayoutClick(
        deviceLayoutItem: DeviceLayoutItem,
        value: Double? = null,
    ) {
        val device = device
        val state = _selectedDeviceState.value
        val postInstruction = deviceLayoutItem.getPostInstruction(
            device,
            userDevice,
            state,
            state,
            value = value
        ) ?: DeviceInstruction()
        val commands = DeviceUtils.getControlCommands(
            device,
            postInstruction,
            state,
            setProgramDefaults = true
        )
        val deviceStateFromCommands = DeviceStateUtils.getDeviceStateFromCommands(
            commands,
            device,
            userDevice
        )
        // The change goes into a copy, so the previous state object is left untouched. A new
        // instance is needed for the StateFlow to emit, because reassigning an equal value does
        // not emit. Keys from the commands overwrite existing ones.
        val oldState = state.deepCopy()
        oldState.putAll(deviceStateFromCommands)
        _selectedDeviceState.value = oldState
    }

    fun saveSchedule(
        onAuthRequired: () -> Unit,
        onSuccess: () -> Unit,
    ) {
        val value = _selectedDeviceState.value
        val currentScheduleItem = _scheduleItem.value
        // The program is the "Mode" entry of the selected state, and is null if that entry is not
        // a ByteArray.
        val program = value["Mode"] as? ByteArray
        val controlValues = value.convertToFeatureDoubleValue()

        val mapConfig = device.getMapConfig()
        var valueXR = currentScheduleItem
        // When the map uses location data and no rooms were chosen, one placeholder entry is added
        // per room. A list that was already chosen is sent unchanged.
        if (mapConfig.usesLocationData && valueXR.staticRooms == null) {
            val roomCount = mapConfig.rooms
            val defaultStaticRooms = ArrayList<ScheduleMapRoom>(roomCount).apply {
                repeat(roomCount) {
                    add(ScheduleMapRoom(ByteArray(1), 0))
                }
            }
            valueXR = valueXR.copy(staticRooms = defaultStaticRooms)
        }

        // Ensure dynamicRooms list has at least the device's target rooms count
        val currentSize = valueXR.dynamicRoomIds.size
        val targetSize = device.getMapConfig().targetRooms
        // The list is padded with zeros up to targetRooms and never trimmed. For example, 2 ids
        // with a target of 5 get three zeros appended.
        if (currentSize < targetSize) {
            // Add default dynamic room IDs if the list is smaller than the target size
            val dynRooms = valueXR.dynamicRoomIds
            // Calculate the number of items to add
            val itemsToAdd = targetSize - currentSize
            val defaultDynamicRooms = ArrayList<Int>(itemsToAdd).apply {
                repeat(itemsToAdd) {
                    add(0) // Default value for dynamicRooms
                }
            }
            valueXR = valueXR.copy(dynamicRoomIds = dynRooms + defaultDynamicRooms)
        }


        val sequence = mutableListOf<CmdScheduleSet>()
        // The saved item is always enabled and not deleted. Program and control values come from
        // the selected device state, not from the item.
        val newScheduleItemLocal = valueXR.enabledCopy().copy(
            program = program, // Update program from device state
            controlValues = controlValues, // Update control values from device state
            deleted = false
        )

        // A new schedule gets a random index from 0 to 9999 that no schedule in the current state
        // uses. Editing keeps the original index.
        val newScheduleItem = if (initialScheduleItem == null) { // Check if it's a new item
            // Generate a new unique ID based on existing schedules in the device state
            val deviceSchedules = deviceStateFlow.value
                ?.get("Schedules")
                    as? List<ScheduleItem> ?: ArrayList()
            var newId: Int? = null
            while (newId == null) {
                val random = Random.nextInt(10000)
                var isUnique = true
                for (i in deviceSchedules.indices) {
                    if (random == deviceSchedules[i].index) {
                        isUnique = false
                        break
                    }
                }
                if (isUnique) newId = random
            }
            newScheduleItemLocal.copy(
                index = newId
            )
        } else {
            // For editing, the original ID is kept
            newScheduleItemLocal
        }

        if (device.getMultiUserConfig()?.userSchedule == true) {
            // The access token's subject must parse as a UUID. A missing subject or any
            // failure (token or UUID parsing) calls onAuthRequired and sends nothing.
            val userUUID = (try {
                authManager
                    .accessToken
                    .sub?.let { UUID.fromString(it) }
            } catch (
                _: Exception
            ) { null }) ?: return onAuthRequired()
            // The selected user's UUID is used, falling back to the token's UUID if none is set.
            sequence += CmdScheduleSet(
                newScheduleItem.copy(
                    userUUID = this@ScheduleEditorViewModel.userUUID.value ?: userUUID,
                    userId = userId.value
                )
            )
        } else sequence += CmdScheduleSet(
            newScheduleItem
        )

        // sendCommands runs on the IO dispatcher. onSuccess is only invoked through its success
        // callback, and no failure callback is given.
        viewModelScope.launch(
            context = Dispatchers.IO
        ) { sendCommands(
            sequence,
            {
                onSuccess()
            },
            null
        ) }
    }

    fun setDeviceUserIDs(userInfoItem: UserInfoItem?) {
        // A null item leaves the current ids unchanged.
        if (userInfoItem == null) {
            return
        }
        this@ScheduleEditorViewModel.userUUID.value = userInfoItem.userUuid
        this@ScheduleEditorViewModel.userId.value = userInfoItem.deviceUserId
    }

    companion object {
        private val TAG = javaClass.enclosingClass?.simpleName ?: "TAG"

        // Keys to compare between DeviceState objects
        private val deviceStateKeys = setOf(
            "Schedules",
            "MapLocations"
        )

        private fun statesMatchOnKeys(state1: DeviceState?, state2: DeviceState?): Boolean {
            // A null state is compared as an empty one, so null and empty count as equal.
            val deviceState1 = state1 ?: DeviceState()
            val deviceState2 = state2 ?: DeviceState()
            return deviceState1.keyValuesEquals(deviceStateKeys, deviceState2)
        }
    }
}
