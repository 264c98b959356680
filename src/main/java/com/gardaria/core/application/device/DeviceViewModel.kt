/*
 * Holds screen state and actions for the device whose MAC init() receives: the user-device,
 * discovered-device and device-state LiveData switch to that device's DeviceManager flows.
 * Discovered-device changes run syncConnection, which under connectionMutex creates, replaces or
 * drops the DeviceConnection; its callbacks report state and firmware while isResumed is true.
 * User actions become command lists that sendCommands checks for config mode, authorisation,
 * connectivity and access rights before sending, reporting outcomes as Event values on a replaying
 * flow. Displayed state can overlay the actual state with mock values predicted from sent
 * commands, expiring after TIMEOUT; the user's unsent selection is kept separately.
 */
package com.gardaria.core.application.device

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.NetworkOnMainThreadException
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.gardaria.core.R
import com.gardaria.core.TempValues
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.api.analytics.SyncleoAnalytics
import com.gardaria.core.api.commands.CmdAmount
import com.gardaria.core.api.commands.CmdBacklight
import com.gardaria.core.api.commands.CmdChildLock
import com.gardaria.core.api.commands.CmdDelayStart
import com.gardaria.core.api.commands.CmdIonization
import com.gardaria.core.api.commands.CmdKeepWarm
import com.gardaria.core.api.commands.CmdMode
import com.gardaria.core.api.commands.CmdMultiStep
import com.gardaria.core.api.commands.CmdNight
import com.gardaria.core.api.commands.CmdPressure
import com.gardaria.core.api.commands.CmdSmartButton
import com.gardaria.core.api.commands.CmdSmartMode
import com.gardaria.core.api.commands.CmdSpeed
import com.gardaria.core.api.commands.CmdTargetHumidity
import com.gardaria.core.api.commands.CmdTargetId
import com.gardaria.core.api.commands.CmdTargetTemperature
import com.gardaria.core.api.commands.CmdTargetTime
import com.gardaria.core.api.commands.CmdTurbo
import com.gardaria.core.api.commands.CmdWarmStream
import com.gardaria.core.api.commands.DeviceFirmwareSlots
import com.gardaria.core.api.commands.getToShortcut
import com.gardaria.core.api.commands.type
import com.gardaria.core.appConfig
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.dataStore.entities.PrimitiveDataStoreEntity
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.model.DeviceFirmwares
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.db.entity.UserPreset
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.DiscoveredDeviceItem
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.Program
import com.gardaria.core.data.model.ProgramDataValues
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.Shortcut
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.UserInfoItem
import com.gardaria.core.data.model.asFeatureToUserId
import com.gardaria.core.data.model.equalsShortcut
import com.gardaria.core.data.model.feature
import com.gardaria.core.data.model.latestVersionBySlotId
import com.gardaria.core.data.model.parseUserProgramLayoutKey
import com.gardaria.core.data.model.getProgramDataStateKey
import com.gardaria.core.data.model.startInstruction
import com.gardaria.core.data.model.userId
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.debug.AppFeaturesConfig
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.device.controls.DeviceControlsItem
import com.gardaria.core.domain.device.controls.SmartButtonItem
import com.gardaria.core.domain.device.entities.hasConnectivityBle
import com.gardaria.core.domain.device.entities.hasConnectivityWifi
import com.gardaria.core.domain.device.map.RelocationStatus
import com.gardaria.core.domain.map.MapObjectsConfig
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.core.ext.getDefaultShortcutsLayoutItems
import com.gardaria.core.ext.getMultiUserProgramDataId
import com.gardaria.core.ext.getPreferredState
import com.gardaria.core.ext.isServerPreset
import com.gardaria.core.ext.isUserPreset
import com.gardaria.core.ext.getProgramIdString
import com.gardaria.core.ext.share
import com.gardaria.core.ext.toDeviceState
import com.gardaria.core.ext.toSmartButtonDeviceLayoutItem
import com.gardaria.core.utils.AbsentLiveData
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.DeviceAttributesUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.DoubleTriggerLiveData
import com.gardaria.core.utils.debug.DeviceCommunicationLogs
import com.gardaria.core.utils.domain.DeviceStateUtils
import com.gardaria.core.utils.domain.getMapConfig
import com.gardaria.core.utils.domain.getMultiUserConfig
import com.gardaria.core.utils.getMode
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.connection.BleConnection
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionMode
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.utils.TransportPermissions
import com.gardaria.transport.udp.connection.UdpConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Nothing device-specific happens at construction: every derived LiveData switches on the mac
 * LiveData, which stays null until init() is called, so all of them start out absent.
 */
class DeviceViewModel(
    val application: Application,
    val deviceManager: DeviceManager,
    val appDatabase: AppDatabase,
    internal val profileRepository: ProfileRepository,
    internal val authManager: AuthManager,
    val userDeviceManager: UserDeviceManager,
    private val appFeaturesConfig: AppFeaturesConfig,
    internal val mapSavedObjectsConfig: MapObjectsConfig
) : ViewModel() {

    /**
     * Set once by init() and not cleared in this class; it makes a second init() call a no-op and
     * lets the deletion watcher below tell a removed device from one that has not been chosen yet.
     */
    private var _mac: String? = null
    /**
     * Non-null once subscribeAttributes has started its state collector, so later calls reuse it
     * instead of launching a second collector.
     */
    private var attrsFlow: Flow<DeviceState?>? = null
    /**
     * Current connection; it is replaced only through updateConnectionInstance, which keeps
     * connectionInstance in step with it.
     */
    var deviceConnection: DeviceConnection? = null
        private set
    /**
     * Last state passed to updateDeviceConnectionState, the synchronous twin of
     * deviceConnectionStateLive.
     */
    private var deviceConnectionStateActual: DeviceConnectionState? = null
    /**
     * Latest actual state that handleActualDeviceStateChanged read from DeviceManager;
     * getDeviceState starts from a copy of it and may overlay mock values.
     */
    private var deviceStateActual: DeviceState? = null
    /**
     * Firmware last reported by the connection; checkFirmware falls back to it for the wifi slot
     * when the state carries no slot versions.
     */
    private var firmwareVersionActual: DeviceFirmware? = null
    /**
     * True while the last handled state was a running (progress) mode or the device is realtime;
     * updateDeviceStateUI reacts to its change from true to false by resetting the selection.
     */
    private var inProgress = false
    /**
     * Set inside the coroutine started by checkInitPermissions; once true, further calls return at
     * once.
     */
    var initPermissionsChecked = false
    var isAskedToUpdate = false
    var isCheckedArgs = false
    /**
     * Gates updateConnection and all connection callbacks except onCommandReceived; while false,
     * callbacks drop their updates and no connection is created or replaced.
     */
    var isResumed = false
    /**
     * Set by deletePreset after the shortened preset list has been saved.
     */
    var lastDeletedPresetId: Int? = null
    var lastUpdatedPresetId: Int? = null
    /**
     * Item handed to init() to be clicked once: handleLaunchPreset runs it on the first
     * connection-state update that finds the device loaded, then clears it.
     */
    private var launchPreset: DeviceLayoutItem? = null
    /**
     * Supplied by init(); its deviceUserId picks whose start instructions and latest program apply
     * when the multi-user config enables user selection, otherwise user 0 is used.
     */
    var selectedDeviceUser: StateFlow<UserInfoItem?>? = null
    /**
     * Synchronous twin of selectedPresetItemLive; init() may set it directly without posting to
     * the LiveData.
     */
    private var selectedPresetItemActual: DeviceLayoutItem? = null
    /** The device whose state the manual screen subscribed last. */
    var subscribedDevice: Device? = null
    /**
     * Main-looper handler holding the single pending executeOnTimeout action;
     * stopConnectionTimeout removes every callback on it and drops it.
     */
    private var timeoutHandler: Handler? = null

    /**
     * Held by syncConnection, connect and disconnect, so only one of them reads or replaces
     * deviceConnection at a time.
     */
    internal val connectionMutex = Mutex()
    /**
     * Root of every switchMap chain below; init() moves it from null to the device MAC once.
     */
    internal val mac = MutableLiveData<String?>(null)
    /**
     * When requireDialog is set, executeOnTimeout skips its action if this is null at the moment
     * the timeout fires.
     */
    internal val _dialogFlow = MutableStateFlow<Dialog?>(null)
    internal val dialogFlow: StateFlow<Dialog?> = _dialogFlow.asStateFlow()

    /**
     * Absent until a MAC is set, then follows the stored user-device record for it; a null value
     * after that means the record is gone.
     */
    val userDeviceItem: LiveData<UserDeviceItem?> = mac.switchMap { mac ->
        if (mac == null)
            AbsentLiveData.create<UserDeviceItem?>()
        else
            deviceManager.getUserDeviceItemFlow(mac).asLiveData()
    }

    /**
     * The first collector emits DeviceDeleted only when the item is null and _mac has been set, so
     * the absent value seen before init() is not mistaken for a deletion.
     */
    init {
        viewModelScope.launch {
            userDeviceItem.asFlow().collect { item ->
                if (item == null && _mac != null) {
                    _eventsFlow.emit(Event.DeviceDeleted)
                }
            }
        }
        // Attribute keys depend on the device definition, so they are recomputed whenever the
        // user-device item changes.
        viewModelScope.launch {
            userDeviceItem.asFlow().collect {
                subscribeAttributes()
            }
        }
    }

    /**
     * Null while the device is not discovered; updateConnection will not create or recreate a
     * connection in that case.
     */
    internal val discoveredDevice: LiveData<DiscoveredDeviceItem?> = mac.switchMap { mac ->
        if (mac == null)
            AbsentLiveData.create<DiscoveredDeviceItem?>()
        else
            deviceManager.getDiscoveredDeviceItemFlow(mac).asLiveData()
    }

    /**
     * Each discovered-device change runs syncConnection(false): a missing connection is created
     * once the device is seen, while a live one in INIT, READY or CONNECTING is kept even if the
     * discovered device differs.
     */
    init {
        viewModelScope.launch {
            discoveredDevice.asFlow().collect {
                syncConnection(false)
            }
        }
    }

    /**
     * Updated with postValue, so connection callbacks and IO coroutines can publish from any
     * thread.
     */
    internal val deviceConnectionStateLive = MutableLiveData<DeviceConnectionState?>()

    /**
     * Mirrors deviceConnection for flow collectors; written only in updateConnectionInstance.
     */
    private val _connectionInstance = MutableStateFlow<DeviceConnection?>(null)
    internal val connectionInstance: StateFlow<DeviceConnection?> = _connectionInstance.asStateFlow()

    /**
     * Posted from setFirmwareVersion together with firmwareVersionActual.
     */
    internal val firmwareVersionLive = MutableLiveData<DeviceFirmware?>()

    // latest known firmwares
    internal val latestFirmwareVersion: LiveData<DeviceFirmwares?> = userDeviceItem.switchMap { userDeviceItem ->
        val device = userDeviceItem?.device
        // Latest firmware lookup is keyed by the device's vendor and type, so it stays absent
        // until the device definition is loaded.
        if (device == null)
            AbsentLiveData.create<DeviceFirmwares?>()
        else
            deviceManager.getLatestFirmwareForDeviceFlow(device.vendor, device.type.toShort()).asLiveData()
    }

    /**
     * Compose state for the step open in the editor: initEditStep loads it, updateEditStepMode and
     * updateEditStepValue replace it with edited copies, and it stays null if no step is loaded.
     */
    private val _editStep: MutableState<MultiStep?> = mutableStateOf(null)
    internal val editStep: State<MultiStep?> = _editStep

    // last actual device state from device
    private val deviceStateLive = MediatorLiveData<DeviceState?>()

    internal var timeoutScope = CoroutineScope(Dispatchers.Default)

    /**
     * Values predicted from sent commands, merged over the actual state by getDeviceState(true);
     * setMockState adds to it and handleDeviceStateKeysChanged swaps in a trimmed copy, both under
     * mockStateLock.
     */
    private var mockDeviceState = DeviceState()

    // key - device state key, value - timeout timestamp
    internal var mockCommandsTime = HashMap<String, Long>()

    /**
     * Held by schedule while it expires a key, so expiries run one at a time.
     */
    internal val mockStateMutex = Mutex()

    /**
     * JVM monitor guarding mockDeviceState and mockCommandsTime against concurrent edits from
     * setMockState and handleDeviceStateKeysChanged.
     */
    private val mockStateLock = Any()

    init {
        // The source follows the DeviceManager state flow for the current MAC and stays absent
        // before init().
        deviceStateLive.addSource(mac.switchMap { mac ->
            if (mac == null)
                AbsentLiveData.create<DeviceState?>()
            else
                deviceManager.getDeviceStateFlow(mac).asLiveData()
        }) {
            // The emitted value is not used: each emission only triggers a fresh read of the state
            // for the current MAC, which handleActualDeviceStateChanged posts itself.
            handleActualDeviceStateChanged()
        }
    }

    /**
     * Registered on each connection that createConnection asks DeviceManager for, and removed
     * before a connection is replaced, closed, disconnected or the view model is cleared.
     */
    internal val connectionCallback = object : DeviceConnectionCallback {
        override fun onAuthRequired(deviceConnection: DeviceConnection) {
            if (!isResumed)
                return

            Log.d(TAG, "onAuthRequired")
            // Publishing the state lets the screen react to AUTH_REQUIRED; updateConnection leaves
            // such a connection alone.
            updateDeviceConnectionState(deviceConnection.connectionState)
        }

        override fun onCommandReceived(deviceConnection: DeviceConnection, command: DeviceCommand) {
        }

        override fun onConnectionClosed(deviceConnection: DeviceConnection, error: DeviceConnectionError) {
            if (!isResumed)
                return

            // Converted to hex only for the log line.
            val asHex = deviceConnection.device.macAddress.asHex
            Log.d(TAG, "viewmodel onConnectionClosed error=$error mac=$asHex")
            updateDeviceConnectionState(deviceConnection.connectionState)
        }

        override fun onDeviceConnected(deviceConnection: DeviceConnection) {
            if (!isResumed)
                return

            Log.d(TAG, "viewmodel onDeviceConnected mac=${deviceConnection.device.macAddress.asHex}")
            updateDeviceConnectionState(deviceConnection.connectionState)
        }

        override fun onFirmwareReceived(deviceConnection: DeviceConnection, deviceFirmware: DeviceFirmware) {
            if (!isResumed)
                return

            Log.d(TAG, "onFirmwareReceived")
            // Stores the reported firmware and posts it, so checkFirmware and observers see the
            // version the connection reported last.
            setFirmwareVersion(deviceFirmware)
        }
    }

    /**
     * Holds only server or user presets; updateSelectedPresetItem turns any other item into null.
     */
    internal val selectedPresetItemLive = MutableLiveData<DeviceLayoutItem?>()

    /**
     * Keys compared by updateDeviceStateUI while the device is running; when the state differs
     * from observedPresetState on them, the preset selection is dropped.
     */
    val observedPresetStateKeys: ArrayList<String> = arrayListOf()

    /**
     * Snapshot of the observed keys taken from the running state, refreshed whenever the running
     * state stops matching it.
     */
    val observedPresetState = DeviceState()

    // controls are rebuilt only when the map rooms of the device state change
    internal val shortcutsControls: StateFlow<List<DeviceControlsItem>> = combine(
        userDeviceItem.asFlow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null),
        getDeviceStateLive(true).asFlow()
            .distinctUntilChanged { old, new ->
                (old?.get("MapRooms") as? List<*>) == (new?.get("MapRooms") as? List<*>)
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    ) { item, deviceState ->
        // Saved shortcuts, else the device's default ones, each as a smart button.
        item?.let { (it.userDevice.shortcuts ?: it.device.getDefaultShortcutsLayoutItems()).map(::SmartButtonItem) } ?: emptyList()
    }.conflate().stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Falls back to Ok when the device has no relocation config, its program data is missing, or
     * the configured field holds no number; the device state only triggers recomputation together
     * with the user-device item.
     */
    internal val relocationStatus: StateFlow<RelocationStatus> = combine(
        userDeviceItem.asFlow(),
        getDeviceStateLive(true).asFlow()
    ) { item, deviceState ->
        // The code is read from the program data field named by the map config.
        val relocation = item?.device?.getMapConfig()?.relocationStatus
        // Example: for a config naming program P and field F, the value under the program-data key
        // for P is read, and its F entry, say 3.0, becomes RelocationStatus.byCode(3).
        val values = relocation?.let { deviceState?.get(getProgramDataStateKey(it.program)) } as? ProgramDataValues
        relocation?.let { values?.getAsDouble(it.field) }?.let { RelocationStatus.byCode(it.toInt()) } ?: RelocationStatus.Ok
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), RelocationStatus.Ok)

    // merged device state - means actual state updated from selected state
    internal val selectedDeviceStateLive = MutableLiveData<DeviceState?>()

    /**
     * Synchronous twin of selectedDeviceStateLive, read by the step and selection methods;
     * replaced only through updateSelectedDeviceState.
     */
    private var selectedDeviceStateActual: DeviceState = DeviceState()

    /**
     * With replay = 1, a collector that subscribes later still receives the last event; emitting
     * Clean overwrites it so an event already handled is not delivered again.
     */
    internal val _eventsFlow = MutableSharedFlow<Event>(replay = 1)
    internal val eventsFlow: Flow<Event> = _eventsFlow.asSharedFlow()

    /**
     * Pairs the running recipe's variation id with its step from the actual device state, without
     * mocks.
     */
    internal val recipeStatusFlow: StateFlow<Pair<String?, Int?>> = DeviceViewModelSpecialMapFlow(deviceStateLive.asFlow())
        .filterNotNull()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), Pair(null, null))

    /**
     * Device-state keys used by the device's attribute conditions and values, filled by
     * subscribeAttributes; attributesDeviceState holds the matching part of the state.
     */
    var attributesDeviceStateKeys: Set<String> = emptySet()
    var attributesDeviceState = DeviceState()

    companion object {
        private const val CACHE_DIR_FURNITURE = "furnitures_images"
        // Five seconds, used as the lifetime of mock values, the wait before retrying a send, and
        // the delay before the firmware screen opens.
        private const val TIMEOUT = 5000L

        @JvmField
        val TAG: String = DeviceViewModel.Companion::class.java.enclosingClass?.simpleName ?: "TAG"
    }

    /**
     * Events sent to the screen over _eventsFlow; Clean carries no action and exists to replace
     * the replayed event.
     */
    sealed class Event {
        data class ShowItemAlert(
            val item: DeviceLayoutItem,
            val featureValue: Double?,
            val withTargetId: Boolean,
            val withCompatibleProgram: Boolean,
            val withCommandsForOutOfLimitValues: Boolean,
            val withProgramDefaults: Boolean,
            val ignoreIfNotCompatible: Boolean,
            val ignoreHiddenPrograms: Boolean
        ) : Event()

        data class MaxTimeStepError(val maxTime: Int) : Event()
        data class NavigateToLayout(val layoutName: String) : Event()
        data class NavigateToModes(val level: Int? = null) : Event()
        data class NavigateToUserProgram(val userProgram: Int, val userId: Int) : Event()
        data class NavigateToRecipes(val recipeType: RecipeType? = null) : Event()
        data class AddPreset(val args: DeviceLayoutArguments?) : Event()
        data class NavigateToPresets(val layoutArguments: DeviceLayoutArguments? = null) : Event()
        data class NavigateToStepEditor(val stepIndex: Int = 0) : Event()
        object NavigateToHabits : Event()
        object NavigateToSchedule : Event()
        object NavigateToHistory : Event()
        object NavigateToMap : Event()
        object NavigateToAttributes : Event()
        object NavigateToManual : Event()
        object NavigateToCamera : Event()
        data object DeviceDeleted : Event()
        data object AuthRequiredError : Event()
        data object ConnectionError : Event()
        data object Clean : Event()
        data object AccessError : Event()
        data object ShowInstantApp : Event()
        data object AccessAuthError : Event()

        object SavePreset : Event()
        data object ConfigRequired : Event()
        data object RequestBlePermissions : Event()

        /**
         * sendCommands emits this with the waiting-for-connection message before its delayed
         * retry.
         */
        data class Loading(val messageId: Int? = null) : Event()
        data class Error(val messageId: Int) : Event()
    }

    /**
     * Returns update info only when both the current version and a latest version for the slot and
     * the user's firmware channel are known. The current version comes from the Firmware slot
     * versions in the state without mocks, else from the connection's firmware (wifi) or a parsed
     * HardWare string (mcu); lang and custom types give no update info here.
     */
    private fun checkFirmware(type: FirmwareType): GotUpdateInfo? {
        val deviceState = getDeviceState(false)
        val item = userDeviceItem.value ?: return null
        val firmwareChannel = item.userDevice.firmwareChannel
        val firmwareSlots = item.device?.params?.firmwareSlots
        // Example: slots [mcu] and type wifi give index -1, which the check below treats as slot 0
        // and lets through; slots [wifi] and type mcu give -1 and return null.
        val usedFirmwareSlotIdx = firmwareSlots?.indexOfFirst { it?.type == type } ?: -1

        // wifi firmware is always expected in the first slot
        if ((if (usedFirmwareSlotIdx == -1 && type == FirmwareType.wifi) 0 else usedFirmwareSlotIdx) == -1) {
            return null
        }

        return when (type) {
            FirmwareType.wifi, FirmwareType.mcu -> {
                val firmwareSlotIdx = firmwareSlots?.indexOfFirst { it?.type == type }?.takeIf { it != -1 }
                val latestFirmwares = latestFirmwareVersion.value
                // A wifi lookup uses slot 0 when no slot declares wifi; GotUpdateInfo still
                // receives the undeclared index as null.
                val slotId = if (type == FirmwareType.wifi) firmwareSlotIdx ?: 0 else firmwareSlotIdx
                val latestFirmware = latestFirmwares?.latestVersionBySlotId(slotId, firmwareChannel)

                val firmwares = (deviceState["Firmware"] as? DeviceFirmwareSlots)?.versions
                val currentFirmwareVersion = when (type) {
                    FirmwareType.wifi -> {
                        firmwares?.values?.firstOrNull { it.type == type }?.second
                            ?: getFirmwareVersion()
                    }

                    FirmwareType.mcu -> {
                        firmwares?.values?.firstOrNull { it.type == type }?.second
                            ?: (deviceState["HardWare"] as? String)?.let {
                                DeviceFirmware.fromString(it)
                            }
                    }

                    else -> null
                }

                // Update info is produced only when the comparison returns exactly -1; any other
                // result, including 0 for equal versions, yields null.
                if (currentFirmwareVersion != null
                    && latestFirmware != null
                    && latestFirmware.compareTo(currentFirmwareVersion) == -1
                )
                    GotUpdateInfo(type, firmwareSlotIdx, currentFirmwareVersion, latestFirmware)
                else null
            }

            FirmwareType.lang -> null

            FirmwareType.custom -> null
        }
    }

    /**
     * Handles an item dropped on shortcut slot index. If that slot is a SmartButtonItem, nothing
     * is stored: the item is sent to the device as its smart-button shortcut. Otherwise the item
     * is written into the slot and the list saved; an out-of-range index or a missing device or
     * item makes it return silently.
     */
    private fun chooseShortcutPosition(deviceLayoutItem: DeviceLayoutItem, index: Int) {
        val deviceLayoutsExtended = shortcutsControls.value
        val controlsItem = deviceLayoutsExtended.getOrNull(index) ?: return
        val userDevice = userDeviceItem.value ?: return
        val device = userDevice.device ?: return

        if (controlsItem is SmartButtonItem) {
            // Items whose layout starts with "user.program" go to the user-program path, which
            // needs a selected device user.
            if (deviceLayoutItem.layout?.startsWith("user.program") == true) {
                handleUserProgramSmartButton(device, deviceLayoutItem)
                return
            }
            // A plain item with no program has nothing to run, so only a hint is shown; presets
            // pass without a program.
            if (!deviceLayoutItem.isUserPreset && !deviceLayoutItem.isServerPreset) {
                val program = deviceLayoutItem.action?.program
                if (program == null || program.isEmpty()) {
                    // if program is empty and not preset - show hint
                    Toast.makeText(
                        application,
                        application.getString(R.string.smart_button_hint),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }

            val message = listOf(CmdSmartButton(deviceLayoutItem.getToShortcut()))
            // Sent on IO because sendCommands can wait TIMEOUT for a connection before retrying.
            viewModelScope.launch(Dispatchers.IO) {
                sendCommands(message)
            }

            return
        }

        val shortcutsMutable = deviceLayoutsExtended.map { it.deviceLayoutItem }
        val existingIndex = shortcutsMutable.indexOfFirst { it.equalsShortcut(deviceLayoutItem) }

        // When the item is not shown yet it simply replaces the slot's item.
        val shortcutsActual = if (existingIndex == -1) {
            shortcutsMutable.mapIndexed { mapIndex, it ->
                if (mapIndex == index) deviceLayoutItem else it
            }
        } else {
            // When it already sits in another slot the two swap. Example: [A, B, C] with B dropped
            // on slot 0 gives existingIndex 1 and [B, A, C].
            shortcutsMutable.mapIndexed { mapIndex, it ->
                when (mapIndex) {
                    index -> deviceLayoutItem
                    existingIndex -> shortcutsMutable[index]
                    else -> it
                }
            }
        }

        // Only the shortcut list changes; the rest of the stored record is copied as it was.
        val updatedUserDevice = userDevice.userDevice.copy(
            shortcuts = shortcutsActual
        )

        viewModelScope.launch(Dispatchers.IO) {
            userDeviceManager.saveDevice(updatedUserDevice)
        }
    }

    /**
     * Only user presets can be deleted; the preset is removed from the list and every shortcut
     * that pointed to it is replaced by the default shortcut at the same position.
     */
    private fun deletePreset(item: DeviceLayoutItem) {
        if (!item.isUserPreset)
            return

        val userPresets = userDeviceItem.value?.userDevice?.presets ?: return
        val presets = userPresets.filter { it.getPresetId() != item.presetId }

        val currentItem = userDeviceItem.value
        // Example: shortcuts [P5, X] with preset 5 deleted become [default[0], X]; if the device
        // has no default list, the P5 entry is dropped instead.
        val defaultShortcuts = currentItem?.device?.getDefaultShortcutsLayoutItems()
        // shortcuts pointing to the removed preset fall back to the defaults
        val shortcuts = currentItem?.userDevice?.shortcuts?.mapIndexedNotNull { index, shortcut ->
            if (shortcut.presetId == item.presetId)
                defaultShortcuts?.get(index)
            else
                shortcut
        }

        viewModelScope.launch(Dispatchers.IO) {
            // The record is read again inside the coroutine, but presets and shortcuts were
            // computed beforehand from the value current at the call.
            val userDevice = userDeviceItem.value?.userDevice ?: return@launch
            userDeviceManager.saveDevice(
                userDevice.copy(
                    presets = presets,
                    shortcuts = shortcuts ?: userDevice.shortcuts
                )
            )
            lastDeletedPresetId = item.presetId
        }
    }

    /**
     * Keeps at most one pending action: any earlier one is cancelled first. The action runs on the
     * main looper after timeout ms, and only if the lifecycle is still at least RESUMED then and,
     * when requireDialog is set, a dialog is showing.
     */
    private fun executeOnTimeout(
        lifecycle: Lifecycle,
        action: () -> Unit,
        timeout: Long,
        requireDialog: Boolean
    ) {
        stopConnectionTimeout()

        timeoutHandler = Handler(Looper.getMainLooper()).also {
            it.postDelayed(
                {
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ||
                        requireDialog && dialogFlow.value == null
                    ) {
                        return@postDelayed
                    }
                    action()
                }, timeout
            )
        }
    }

    /**
     * Does nothing before init(). Otherwise it reads the current state from DeviceManager,
     * publishes it, and then lets updateDeviceStateUI react to running or stopped modes.
     */
    private fun handleActualDeviceStateChanged() {
        val mac = this.mac.value ?: return

        viewModelScope.launch {
            deviceStateActual = deviceManager.getDeviceState(mac)
            deviceStateLive.postValue(deviceStateActual)
            updateDeviceStateUI()
        }
    }

    /**
     * Drops the mock values and expiry times for the given keys, so the actual device values show
     * through again. Example: mocks {Speed, Mode} with keys {Speed} leave {Mode}. New maps are
     * built and swapped in rather than edited in place.
     */
    fun handleDeviceStateKeysChanged(keys: Set<String>) {
        synchronized(mockStateLock) {
        val newDeviceState = DeviceState()
        newDeviceState.putAll(
            mockDeviceState.filterKeys {
                !keys.contains(it)
            }
        )
        mockDeviceState = newDeviceState

        val timestamps = HashMap(mockCommandsTime)
        keys.forEach {
            timestamps.remove(it)
        }
        mockCommandsTime = timestamps
        }

        // The actual state is re-read from the device manager, so observers recompute the merged
        // state without the removed keys.
        handleActualDeviceStateChanged()
    }

    /**
     * Returns without clearing launchPreset while the device definition is missing, so the next
     * connection-state update tries again.
     */
    private fun handleLaunchPreset() {
        launchPreset?.let {
            userDeviceItem.value?.device ?: return
            launchPreset = null

            handleDeviceLayoutClick(it)
        }
    }

    /**
     * Refuses to start while a cooldown for this MAC is running. For a device with a slot of the
     * requested type, or for wifi, it checks for an update on IO and then, after TIMEOUT on the
     * main thread, hands the result (possibly null) to navigateToFirmware if the screen is still
     * resumed.
     */
    internal fun handleStartUpdateFirmware(
        context: Context,
        lifecycle: Lifecycle,
        userDevice: UserDevice,
        resultMessage: String?,
        fileUri: Uri?,
        autoinstall: Boolean,
        type: FirmwareType,
        navigateToFirmware: (GotUpdateInfo?) -> Unit
    ) {
        val delayedSeconds = TempValues.getFirmwareCoolDownSecondsDelay(userDevice.mac)

        // A positive cooldown is shown to the user as the remaining seconds and ends the call.
        if (delayedSeconds > 0) {
            Toast.makeText(
                context,
                context.getString(R.string.firmware_delayed_error_title, delayedSeconds),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        val item = deviceManager.getUserDeviceItem(userDevice.mac) ?: return
        val device = item.device ?: return
        val slotIdx = device.params?.firmwareSlots?.indexOfFirst { it?.type == type } ?: -1

        if (slotIdx != -1 || type == FirmwareType.wifi) {
            val slotId = if (slotIdx == -1) null else slotIdx

            viewModelScope.launch(Dispatchers.IO) {
                val updateInfo = checkFirmware(type)
                withContext(Dispatchers.Main) {
                    executeOnTimeout(lifecycle, { navigateToFirmware(updateInfo) }, TIMEOUT, false)
                }
            }
        }
    }

    /**
     * Needs a selected device user, a layout, and a layout key that parses as a user program;
     * otherwise it returns silently. It collects this user's stored values from the program data
     * over the program's defaults and then sends the item as the smart-button shortcut.
     */
    private fun handleUserProgramSmartButton(device: Device, item: DeviceLayoutItem) {
        val deviceState = getDeviceState(false)
        val deviceUserId = this.selectedDeviceUser?.value?.deviceUserId ?: return
        val deviceLayout = item.layout ?: return
        val userParseKey = deviceLayout.parseUserProgramLayoutKey ?: return
        // The parsed key becomes a one-byte program path, used to find the program data id and the
        // program's defaults.
        val mode = byteArrayOf(userParseKey.toByte())
        val programDataId = device.getMultiUserProgramDataId(mode) ?: return
        val defaultValues = DeviceUtils.getDefaultDeviceState(device, mode)

        val existingValues = DeviceState()

        (deviceState[getProgramDataStateKey(programDataId)] as? ProgramDataValues)?.let { values ->
            for (entry in values.entries) {
                // Program data keys pair a feature with a user; keys that do not parse this way,
                // or that belong to another user, are skipped.
                val userProgramDataIdsToFeatures = entry.key.asFeatureToUserId ?: continue

                if (userProgramDataIdsToFeatures.userId != deviceUserId)
                    continue

                val stateKey =
                    DeviceUtils.getDeviceStateKeyByFeature(userProgramDataIdsToFeatures.feature) ?: continue
                values.getAsDouble(entry.key)?.let { value ->
                    existingValues[stateKey] = value
                }
            }
        }

        // stored user values override program defaults
        val programValues = LinkedHashMap<DeviceFeature, Double>()
        // Defaults that map to no feature or have no numeric value are left out.
        for (entry in defaultValues.entries) {
            val feature = DeviceUtils.getFeatureByStateKey(entry.key) ?: continue
            val defaultValue = DeviceUtils.getFeatureDoubleValue(entry.key, entry.value) as? Double ?: continue
            val existingValue = DeviceUtils.getFeatureDoubleValue(entry.key, existingValues[entry.key]) as? Double

            // Example: a temperature default of 40.0 with a stored 55.0 gives 55.0; without a
            // stored value it stays 40.0.
            programValues[feature] = existingValue ?: defaultValue
        }

        viewModelScope.launch(Dispatchers.IO) {
            sendCommands(listOf(CmdSmartButton(item.getToShortcut())))
        }
    }

    /**
     * True as soon as any limited feature with a numeric value in the state lies outside [min,
     * max]. Example: a Speed limit of 1 to 5 with Speed 7.0 gives true. Features without a mapped
     * key, and values that are not Double, are skipped.
     */
    private fun isDeviceStateOutOfProgramLimits(
        deviceState: DeviceState,
        program: Program
    ): Boolean {
        for ((feature, limit) in program.limits ?: emptyMap()) {
            val key = when (feature) {
                DeviceFeature.speed -> "Speed"
                DeviceFeature.pressure -> "Pressure"
                DeviceFeature.water_tank -> "WaterTank"
                DeviceFeature.amount -> "Amount"
                DeviceFeature.timer -> "TargetTime"
                DeviceFeature.delay_start -> "DelayStart"
                DeviceFeature.humidity -> "TargetHumidity"
                DeviceFeature.temperature -> "TargetTemperature"
                DeviceFeature.ioniser -> "Ionization"
                DeviceFeature.volume -> "Volume"
                DeviceFeature.stream_warm -> "StreamWarm"
                DeviceFeature.turbo -> "Turbo"
                DeviceFeature.night -> "Night"
                DeviceFeature.keep_warm -> "KeepWarm"
                DeviceFeature.backlight -> "Backlight"
                DeviceFeature.smart_mode -> "SmartMode"
                DeviceFeature.child_lock -> "ChildLock"
                else -> continue
            }

            val value = deviceState[key] as? Double ?: continue

            if (value < limit.min || value > limit.max)
                return true
        }

        return false
    }

    /**
     * With user selection enabled and a start instruction defined, a change of user reloads that
     * user's last start values into the selection, but only while the device is not running a
     * program.
     */
    fun onSelectedDeviceChanged() {
        val item = userDeviceItem.value ?: return
        val device = item.device ?: return
        val multiUserConfig = device.getMultiUserConfig()

        if (multiUserConfig != null && multiUserConfig.userSelection && device.startInstruction != null) {
            // The state with mocks is used; with no Mode in it the device's disabled program path
            // is assumed.
            val mode =
                getDeviceState(true)["Mode"] as? ByteArray ?: DeviceUtils.getDisabledProgramPath(device)

            if (!DeviceUtils.isProgressMode(device, mode))
                subscribeDevice()
        }
    }

    /**
     * Starts one child coroutine per entry of a snapshot of the expiry map, so edits made while
     * they wait do not disturb the iteration.
     */
    private fun runScheduleDelays(): Job {
        return viewModelScope.launch {
            HashMap(mockCommandsTime).entries.forEach { entry ->
                launch { schedule(entry) }
            }
        }
    }

    /**
     * Waits until the stored expiry time and then removes that key's mock value under
     * mockStateMutex. Example: an expiry 5000 ms ahead waits 5000 ms; one already in the past
     * proceeds at once.
     */
    suspend fun schedule(entry: Map.Entry<String, Long>) {
        val delayMillis = entry.value - System.currentTimeMillis()
        Log.e(TAG, "suspend key ${entry.key}")

        if (delayMillis > 0) {
            delay(delayMillis)
        }

        Log.e(TAG, "resume")
        mockStateMutex.withLock {
            handleDeviceStateKeysChanged(setOf(entry.key))
        }
    }

    /**
     * Builds and sends the commands that stop the device. Realtime devices get the disabled mode
     * plus a reset of each limited feature of the first program whose current value differs from
     * its default. Other devices get the disabled multi-step command where supported and a zero or
     * off command for every other non-realtime feature.
     */
    suspend fun sendStop() {
        // The preset selection is cleared first, even when the device turns out to be missing.
        clearSelectedPresetItem()
        val item = userDeviceItem.value ?: return
        val device = item.device ?: return

        Log.d(TAG, "send stop")
        val commands = ArrayList<DeviceCommand>()
        val disabledProgramPath = DeviceUtils.getDisabledProgramPath(device)

        if (DeviceUtils.isRealtime(device)) {
            val allPrograms = DeviceUtils.getAllPrograms(device.programs)
            if (allPrograms.isEmpty()) {
                commands.add(CmdMode(disabledProgramPath))
            } else {
                val program = allPrograms[0]
                commands.add(CmdMode(disabledProgramPath))
                val deviceState = getDeviceState()

                // reset realtime features to the program defaults
                for ((feature, limit) in program.limits ?: emptyMap()) {
                    val defaultValue = limit.defaultValue
                    when (feature) {
                        DeviceFeature.speed ->
                            if ((deviceState["Speed"] as? Double) != defaultValue)
                                // Example: a Speed default of 2.0 with Speed 3.0 sends
                                // CmdSpeed(2.0); a missing Speed reads as null, differs from 2.0
                                // and also sends it.
                                commands.add(CmdSpeed(defaultValue))

                        DeviceFeature.pressure ->
                            if ((deviceState["Pressure"] as? Double) != defaultValue)
                                commands.add(CmdPressure(defaultValue))

                        DeviceFeature.amount ->
                            if ((deviceState["Amount"] as? Double) != defaultValue)
                                commands.add(CmdAmount(defaultValue))

                        DeviceFeature.humidity ->
                            if ((deviceState["TargetHumidity"] as? Double) != defaultValue)
                                commands.add(CmdTargetHumidity(defaultValue))

                        DeviceFeature.temperature ->
                            if ((deviceState["TargetTemperature"] as? Double) != defaultValue)
                                commands.add(CmdTargetTemperature(defaultValue))

                        DeviceFeature.ioniser ->
                            if ((deviceState["Ionization"] as? Double) != defaultValue)
                                // Switch features take a default of 1.0 as on and any other
                                // default as off.
                                commands.add(CmdIonization(defaultValue == 1.0))

                        DeviceFeature.stream_warm ->
                            if ((deviceState["StreamWarm"] as? Double) != defaultValue)
                                commands.add(CmdWarmStream(defaultValue == 1.0))

                        DeviceFeature.turbo ->
                            if ((deviceState["Turbo"] as? Double) != defaultValue)
                                commands.add(CmdTurbo(defaultValue == 1.0))

                        DeviceFeature.night ->
                            if ((deviceState["Night"] as? Double) != defaultValue)
                                commands.add(CmdNight(defaultValue == 1.0))

                        DeviceFeature.backlight ->
                            if ((deviceState["Backlight"] as? Double) != defaultValue)
                                commands.add(CmdBacklight(defaultValue == 1.0))

                        DeviceFeature.smart_mode ->
                            if ((deviceState["SmartMode"] as? Double) != defaultValue)
                                commands.add(CmdSmartMode(defaultValue == 1.0))

                        DeviceFeature.child_lock ->
                            if ((deviceState["ChildLock"] as? Double) != defaultValue)
                                commands.add(CmdChildLock(defaultValue == 1.0))

                        else -> {}
                    }
                }
            }
        } else {
            val hasMultiSteps = DeviceUtils.hasMultiSteps(device)
            if (hasMultiSteps) {
                // On multi-step devices timer, temperature and program are left out below; the
                // disabled multi-step command is sent for them.
                commands.add(CmdMultiStep.disabled(device))
            }

            for (feature in device.features ?: emptyList()) {
                if (DeviceUtils.isMultiStepFeature(device, feature) || DeviceUtils.isFeatureRealtime(device, feature))
                    continue

                when (feature) {
                    DeviceFeature.speed -> commands.add(CmdSpeed(0.0))
                    DeviceFeature.pressure -> commands.add(CmdPressure(0.0))
                    DeviceFeature.amount -> commands.add(CmdAmount(0.0))
                    DeviceFeature.timer -> if (!hasMultiSteps) commands.add(CmdTargetTime(0.0))
                    DeviceFeature.delay_start -> commands.add(CmdDelayStart(0))
                    DeviceFeature.humidity -> commands.add(CmdTargetHumidity(0.0))
                    DeviceFeature.temperature -> if (!hasMultiSteps) commands.add(CmdTargetTemperature(0.0))
                    DeviceFeature.ioniser -> commands.add(CmdIonization(false))
                    DeviceFeature.stream_warm -> commands.add(CmdWarmStream(false))
                    DeviceFeature.turbo -> commands.add(CmdTurbo(false))
                    DeviceFeature.night -> commands.add(CmdNight(false))
                    DeviceFeature.keep_warm -> commands.add(CmdKeepWarm(false))
                    DeviceFeature.backlight -> commands.add(CmdBacklight(false))
                    DeviceFeature.smart_mode -> commands.add(CmdSmartMode(false))
                    DeviceFeature.program -> if (!hasMultiSteps) commands.add(CmdMode(disabledProgramPath))
                    else -> {}
                }
            }
        }

        // Nothing is sent, and no stop is tracked, when no command was built.
        if (commands.isEmpty())
            return

        if (appConfig.enableTargetIdNotifications) {
            // When target-id notifications are enabled, an empty target id is appended after the
            // stop commands.
            commands.add(CmdTargetId.empty())
        }

        sendCommands(commands)

        SyncleoAnalytics.trackDevice(device, SyncleoAnalytics.DeviceEvent.Stop, HashMap())
    }

    /**
     * Gives every key of the predicted state the same expiry, now plus TIMEOUT, then schedules
     * expiries for all keys in the map.
     */
    private fun setCmdTimeoutTimestamps(deviceState: DeviceState) {
        val timeoutTimestamp = System.currentTimeMillis() + TIMEOUT

        val timestamps = HashMap<String, Long>()
        for (entry in deviceState.entries) {
            timestamps[entry.key] = timeoutTimestamp
        }
        mockCommandsTime.putAll(timestamps)
        runScheduleDelays()
    }

    /**
     * Updates the synchronous field and posts to the LiveData together, so both read the same
     * version.
     */
    private fun setFirmwareVersion(deviceFirmware: DeviceFirmware?) {
        this.firmwareVersionActual = deviceFirmware
        firmwareVersionLive.postValue(deviceFirmware)
    }

    /**
     * Only user presets can be shared, and only once the device definition is loaded.
     */
    private fun sharePreset(item: DeviceLayoutItem) {
        if (item.isUserPreset) {
            val device = userDeviceItem.value?.device ?: return

            item.share(application, device)
        }
    }

    private fun stopConnectionTimeout() {
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
    }

    /**
     * Gathers every device-state key named by the device's attribute conditions and values. If the
     * device has no attributes it returns early and leaves the previous key set in place. A single
     * collector on the actual state is started on first use; each of its emissions reruns
     * validateDeviceAttributes, which reads the state with mocks.
     */
    fun subscribeAttributes() {
        val item = userDeviceItem.value ?: return
        val device = item.device ?: return

        val deviceAttributes = DeviceAttributesUtils.getDeviceAttributes(device)

        if (deviceAttributes.isNullOrEmpty())
            return

        val keys = HashSet<String>()
        for (deviceAttribute in deviceAttributes) {
            deviceAttribute.condition?.forEach {
                keys.addAll(DeviceUtils.getConditionDeviceStateKeys(it))
            }

            for (attributeValue in deviceAttribute.values) {
                keys.addAll(
                    attributeValue.values?.mapNotNull { entry ->
                        DeviceUtils.getDeviceStateKeyByFeature(entry.key)
                    } ?: emptyList()
                )
            }
        }

        attributesDeviceStateKeys = keys

        // The collector is started only when there is something to watch and none exists yet.
        if (keys.isNotEmpty() && attrsFlow == null) {
            val flow = getDeviceStateLive().asFlow()
            attrsFlow = flow
            viewModelScope.launch {
                flow.collect {
                    validateDeviceAttributes()
                }
            }
        }

        validateDeviceAttributes()
    }

    /**
     * Chooses the starting selection for the current user: the saved start instruction of the
     * user's latest program, else the user's first saved one, else the device's default
     * instruction, else an empty state. It is applied only when the device is not running a
     * program; an empty state makes onDeviceStateValuesSelected load the device defaults.
     */
    fun subscribeDevice() {
        val item = userDeviceItem.value ?: return
        val device = item.device
        val userDevice = item.userDevice

        if (device == null) {
            Log.d(TAG, "set default device state - NO device")
            return
        }

        val multiUserConfig = device.getMultiUserConfig()
        val selectedDeviceUserId = if (multiUserConfig != null && multiUserConfig.userSelection) {
            // Users without multi-user selection share the slot for user 0.
            this.selectedDeviceUser?.value?.deviceUserId ?: 0
        } else {
            0
        }

        val latestProgram = userDevice.latestPrograms?.get(selectedDeviceUserId.toString())

        var deviceState: DeviceState? = null

        val startInstruction = device.startInstruction
        if (startInstruction != null) {
            if (latestProgram != null) {
                // Saved start instructions are keyed first by user id, then by program id.
                deviceState = item.userDevice.startInstruction
                    ?.get(selectedDeviceUserId.toString())
                    ?.get(latestProgram)
                    ?.toDeviceState(device)
            } else if (userDevice.startInstruction != null) {
                deviceState = userDevice.startInstruction!![selectedDeviceUserId.toString()]
                    ?.entries
                    ?.firstNotNullOfOrNull { it.value }
                    ?.toDeviceState(device)
            }

            if (deviceState == null) {
                deviceState = startInstruction.defaultInstruction?.toDeviceState(device)
            }
        }

        if (deviceState == null) {
            deviceState = DeviceState()
        }

        Log.d(TAG, "set default device state")

        // The state with mocks decides whether the device counts as running.
        val deviceStateMode = getDeviceState()["Mode"] as? ByteArray
        val currentMode = deviceStateMode ?: DeviceUtils.getDisabledProgramPath(device)

        if (!DeviceUtils.isProgressMode(device, currentMode)) {
            onDeviceStateValuesSelected(deviceState)
        }
    }

    /**
     * Runs updateConnection on IO under connectionMutex and returns the job, so callers can wait
     * for the connection to settle.
     */
    fun syncConnection(closeLowerPriority: Boolean): Job = viewModelScope.launch(Dispatchers.IO) {
        connectionMutex.withLock {
            updateConnection(closeLowerPriority)
        }
    }

    /**
     * DeviceManager may return null here; callers then keep or publish a null connection.
     */
    private fun createConnection(item: UserDeviceItem): DeviceConnection? {
        return deviceManager.getConnection(
            item.userDevice.mac,
            item.userDevice.deviceToken,
            connectionCallback,
        )
    }

    /**
     * Must run off the main thread and while resumed. With no connection it creates one once the
     * device is discovered. A connection in INIT, READY or CONNECTING is replaced only when
     * closeLowerPriority is set and another device was discovered; AUTH_REQUIRED is left waiting;
     * CLOSED is closed and recreated, or cleared if the device is not discovered. It then
     * publishes the resulting state and firmware.
     */
    fun updateConnection(closeLowerPriority: Boolean) {
        // Connection work may touch the network, so a main-thread call fails at once with the
        // platform's network-on-main-thread exception.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw NetworkOnMainThreadException()
        }
        if (!isResumed) {
            Log.d(TAG, "!isResumed")
            return
        }

        Log.d(TAG, "updateConnection closeLowerPriority=$closeLowerPriority")

        val item = userDeviceItem.value ?: return
        val discoveredDevice = getDiscoveredDeviceItem()

        Log.d(TAG, "discoveredDevice = $discoveredDevice")

        var connection = deviceConnection
        if (connection == null) {
            if (discoveredDevice == null) {
                Log.d(TAG, "no discovered device - cannot create connection")
            } else {
                Log.d(TAG, "create connection")
                connection = createConnection(item)

                if (connection != null) {
                    Log.d(TAG, "created connection state = ${connection.connectionState.name}")

                    // Publishing the new state also gives handleLaunchPreset a chance to run.
                    updateConnectionInstance(connection)
                    updateDeviceConnectionState(connection.connectionState)
                } else {
                    Log.d(TAG, "created connection == null")
                }
            }
        } else {
            val connectionState = connection.connectionState
            Log.d(TAG, "connection state =${connectionState.name}")

            when (connectionState) {
                DeviceConnectionState.INIT,
                DeviceConnectionState.READY,
                DeviceConnectionState.CONNECTING -> {
                    // The connection's device is compared with the newly discovered one; equal
                    // devices keep the current connection.
                    if (closeLowerPriority && discoveredDevice != null &&
                        connection.device != discoveredDevice.discoveredDevice
                    ) {
                        // The old connection is detached from the callbacks but not closed here.
                        connection.removeConnectionCallback(connectionCallback)

                        connection = createConnection(item)
                        Log.d(
                            TAG,
                            "discovered device changed - trying to recreate before=${connection} after=${connection}"
                        )

                        updateConnectionInstance(connection)
                    }
                }

                DeviceConnectionState.AUTH_REQUIRED -> {
                    // waiting for auth from user
                }

                DeviceConnectionState.CLOSED -> {
                    connection.removeConnectionCallback(connectionCallback)
                    connection.close()

                    if (discoveredDevice == null) {
                        Log.d(TAG, "no discovered device - cannot recreate connection")
                        updateConnectionInstance(null)
                    } else {
                        connection = createConnection(item)

                        Log.d(TAG, "after close - created connection state = ${connection?.connectionState?.name}")

                        updateConnectionInstance(connection)
                    }
                }
            }
        }

        Log.d(TAG, "connection $connection")

        // Reads the field after any replacement, so a cleared connection posts a null state and
        // null firmware.
        updateDeviceConnectionState(deviceConnection?.connectionState)
        setFirmwareVersion(deviceConnection?.deviceFirmware)
    }

    fun updateConnectionInstance(deviceConnection: DeviceConnection?) {
        this.deviceConnection = deviceConnection

        _connectionInstance.value = deviceConnection
    }

    /**
     * A pending launch preset is handled before the new state is stored and posted.
     */
    private fun updateDeviceConnectionState(deviceConnectionState: DeviceConnectionState?) {
        handleLaunchPreset()

        this.deviceConnectionStateActual = deviceConnectionState

        deviceConnectionStateLive.postValue(deviceConnectionState)
    }

    /**
     * Detects when a non-realtime device leaves a running mode: on that change the selection is
     * reloaded by subscribeDevice, and devices with presets also drop the observed snapshot and
     * the preset selection. While running (or for realtime devices), it keeps the preset snapshot
     * in step with the state and marks inProgress.
     */
    fun updateDeviceStateUI() {
        val item = userDeviceItem.value ?: return
        item.userDevice.mac
        val device = item.device ?: return

        val deviceState = getDeviceState()
        Log.d(TAG, "device state changed")

        val mode = deviceState["Mode"] as? ByteArray ?: DeviceUtils.getDisabledProgramPath(device)

        // Example: a device moving from a running program to its disabled path arrives here with
        // inProgress true, which triggers the reset once.
        if (!DeviceUtils.isRealtime(device) && !DeviceUtils.isProgressMode(device, mode)) {
            Log.d(TAG, " device state changed (not in progress) inProgress=$inProgress")
            if (inProgress) {
                inProgress = false

                subscribeDevice()

                if (DeviceUtils.hasPresets(device)) {
                    observedPresetState.clear()
                    clearSelectedPresetItem()
                    return
                }
            }
        } else {
            Log.d(TAG, " device state changed (in progress)")

            // update preset state
            if (observedPresetStateKeys.isNotEmpty() &&
                !observedPresetState.keyValuesEquals(observedPresetStateKeys, deviceState, true, false)
            ) {
                // The running state no longer matches the snapshot on the observed keys, so the
                // snapshot is refreshed and the preset selection cleared; a preset stays marked
                // only while the device keeps its values.
                observedPresetState.clear()
                observedPresetState.putAll(deviceState.deepCopyKeyValues(observedPresetStateKeys))
                clearSelectedPresetItem()
            }

            if (!inProgress) {
                inProgress = true
            }
        }
    }

    /**
     * Keeps the synchronous field and the posted LiveData in step.
     */
    private fun updateSelectedDeviceState(deviceState: DeviceState) {
        this.selectedDeviceStateActual = deviceState

        selectedDeviceStateLive.postValue(deviceState)
    }

    /**
     * Copies only the attribute keys out of the state with mocks; the copy is replaced as a whole,
     * never edited.
     */
    fun validateDeviceAttributes(): Job {
        return viewModelScope.launch {
            val deviceState = getDeviceState()
            attributesDeviceState = DeviceState().apply {
                putAll(deviceState.filterKeys { it in attributesDeviceStateKeys })
            }
        }
    }

    /**
     * The event is only logged; what is sent is the item's own action, and an item without one
     * sends nothing.
     */
    fun actionJoystick(
        event: JoystickAction,
        item: DeviceLayoutItem
    ): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            Log.d(TAG, "joystick $event")
            val instruction = item.action ?: return@launch
            sendInstruction(instruction)
        }
    }

    fun addStep(): Job {
        // Opens the step editor at an index one past the last step. Example: three steps open
        // index 3. Without a MultiSteps list nothing is emitted.
        return viewModelScope.launch {
            val steps = (getSelectedDeviceState()["MultiSteps"] as? List<*>)
                ?.filterIsInstance<MultiStep>() ?: return@launch
            _eventsFlow.emit(Event.NavigateToStepEditor(steps.size))
        }
    }

    /**
     * The wifi slot is checked first; mcu is checked only when wifi has no update.
     */
    fun checkHaveFirmwareUpdates(): GotUpdateInfo? {
        return checkFirmware(FirmwareType.wifi) ?: checkFirmware(FirmwareType.mcu)
    }

    fun checkInitPermissions() {
        if (initPermissionsChecked)
            return

        // Only BLE-capable devices without the BLE permission raise the request event.
        viewModelScope.launch(Dispatchers.IO) {
            initPermissionsChecked = true
            val device = userDeviceItem.value?.device ?: return@launch
            if (device.hasConnectivityBle && !TransportPermissions.isBleAllowed(application)) {
                _eventsFlow.emit(Event.RequestBlePermissions)
            }
        }
    }

    fun cleanEvent(): Job {
        return viewModelScope.launch {
            _eventsFlow.emit(Event.Clean)
        }
    }

    fun clearDialogFlow() {
        // Clearing the dialog also makes a pending executeOnTimeout action that requires a dialog
        // skip itself.
        _dialogFlow.update { null }
    }

    fun clearSelectedPresetItem() {
        updateSelectedPresetItem(null)
    }

    /**
     * Same work as syncConnection(false): no lower-priority connection is replaced.
     */
    fun connect(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            connectionMutex.withLock {
                updateConnection(false)
            }
        }
    }

    fun deleteStep(index: Int) {
        // The stored MultiSteps value must be an ArrayList or absent for this cast. Removing a
        // step lowers the step number of every later step by one and the totalSteps of each kept
        // step by one; the new list goes back with CurrentStep 0 and DelayStart 0.0, and the
        // preset selection is cleared.
        @Suppress("UNCHECKED_CAST")
        val steps = (getSelectedDeviceState()["MultiSteps"] as? List<*>) as ArrayList<MultiStep>?

        if (steps.isNullOrEmpty())
            return

        val newSteps = ArrayList<MultiStep>()
        for (stepIndex in steps.indices) {
            if (stepIndex == index)
                continue

            val step = steps[stepIndex]
            val stepNumber = if (stepIndex > index) (step.step - 1).toByte() else step.step
            newSteps.add(
                step.copy(
                    totalSteps = (step.totalSteps - 1).toByte(),
                    step = stepNumber
                )
            )
        }

        val deviceState = DeviceState()
        deviceState.putAll(
            listOf(
                "MultiSteps" to newSteps,
                "CurrentStep" to 0,
                "DelayStart" to 0.0
            )
        )
        clearSelectedPresetItem()
        onDeviceStateValuesSelected(deviceState)
    }

    /**
     * Detaches, closes and clears the connection under connectionMutex; isResumed is untouched, so
     * a later syncConnection can create a new one.
     */
    fun disconnect(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            connectionMutex.withLock {
                deviceConnection?.removeConnectionCallback(connectionCallback)
                deviceConnection?.close()
                updateConnectionInstance(null)
            }
        }
    }

    fun getConnectionInstance(): StateFlow<DeviceConnection?> {
        return connectionInstance
    }

    fun getDelayStartFeatureSettings(): PrimitiveDataStoreEntity<Boolean> {
        return appFeaturesConfig.dataStore.delayStartFeature
    }

    fun getDeviceConnectionState(): DeviceConnectionState? {
        return deviceConnection?.connectionState
    }

    fun getDeviceConnectionStateLive(): LiveData<DeviceConnectionState?> {
        return deviceConnectionStateLive
    }

    /**
     * Builds a new map on each call: actual state first, then mocks on top when asked. Example:
     * actual Speed 1.0 with a mock Speed 3.0 reads 3.0; with withMocks false it reads 1.0.
     */
    fun getDeviceState(withMocks: Boolean = true): DeviceState {
        val deviceState = DeviceState()

        deviceStateActual?.let { deviceState.putAll(it) }

        if (withMocks) {
            deviceState.putAll(mockDeviceState)
        }

        return deviceState
    }

    /**
     * Without mocks the shared LiveData is returned. With mocks a new mapped LiveData is made per
     * call; it ignores the emitted value and rebuilds the merged state from the fields.
     */
    fun getDeviceStateLive(withMocks: Boolean = false): LiveData<DeviceState?> {
        if (!withMocks)
            return deviceStateLive

        return deviceStateLive.map<DeviceState?, DeviceState?> { getDeviceState(withMocks) }
    }

    fun getDialogFlow(): StateFlow<Dialog?> {
        return dialogFlow
    }

    fun getDiscoveredDevice(): LiveData<DiscoveredDeviceItem?> {
        return discoveredDevice
    }

    fun getDiscoveredDeviceLive(): LiveData<DiscoveredDeviceItem?> {
        return discoveredDevice
    }

    fun getDiscoveredDeviceItem(): DiscoveredDeviceItem? {
        return discoveredDevice.value
    }

    fun getEditStep(): State<MultiStep?> {
        return editStep
    }

    fun getEventsFlow(): Flow<Event> {
        return eventsFlow
    }

    fun getFirmwareVersion(): DeviceFirmware? {
        return firmwareVersionActual
    }

    fun getFirmwareVersionLive(): LiveData<DeviceFirmware?> {
        return firmwareVersionLive
    }

    fun getLatestFirmwareVersion(): LiveData<DeviceFirmwares?> {
        return latestFirmwareVersion
    }

    fun getMac(): String? {
        return mac.value
    }

    /**
     * Combines the actual state without mocks and the selection, with selected values overriding
     * actual ones; each call builds a new LiveData.
     */
    fun getMergedSelectedDeviceStateLive(): LiveData<DeviceState> {
        return DoubleTriggerLiveData(
            getDeviceStateLive(),
            getSelectedDeviceStateLive()
        ).map {
            val mergedState = DeviceState()
            mergedState.putAll(it.first ?: DeviceState())
            mergedState.putAll(it.second ?: DeviceState())
            mergedState
        }
    }

    fun getRecipeStatusFlow(): StateFlow<Pair<String?, Int?>> {
        return recipeStatusFlow
    }

    fun getRelocationStatus(): StateFlow<RelocationStatus> {
        return relocationStatus
    }

    fun getSelectedDeviceState(): DeviceState {
        return selectedDeviceStateActual
    }

    fun getSelectedDeviceStateLive(): LiveData<DeviceState?> {
        return selectedDeviceStateLive
    }

    fun getSelectedPresetItem(): DeviceLayoutItem? {
        return selectedPresetItemActual
    }

    fun getSelectedPresetItemLive(): LiveData<DeviceLayoutItem?> {
        return selectedPresetItemLive
    }

    fun getShortcutsControls(): StateFlow<List<DeviceControlsItem>> {
        return shortcutsControls
    }

    @JvmName("getUserDeviceItemLive")
    fun getUserDeviceItem(): LiveData<UserDeviceItem?> {
        return userDeviceItem
    }

    /**
     * Runs the click on IO and returns its job; all parameters go unchanged to
     * handleDeviceLayoutClickContinuation.
     */
    fun handleDeviceLayoutClick(
        deviceLayoutItem: DeviceLayoutItem,
        featureValue: Double? = null,
        handleAlerts: Boolean = false,
        withTargetId: Boolean = true,
        withCompatibleProgram: Boolean = false,
        withCommandsForOutOfLimitValues: Boolean = true,
        reset: Boolean = false,
        ignoreIfNotCompatible: Boolean = false,
        ignoreMultiStepItems: Boolean = true,
        userId: Int? = null,
        isUserProgram: Boolean = false
    ): Job {
        // handleAlerts is set once the user has confirmed the item's alert. The six flags go
        // through to DeviceUtils.getControlCommands; isUserProgram also opens the manual page.
        return viewModelScope.launch(Dispatchers.IO) {
            handleDeviceLayoutClickContinuation(
                deviceLayoutItem, handleAlerts, featureValue, withTargetId, withCompatibleProgram,
                withCommandsForOutOfLimitValues, reset, ignoreIfNotCompatible, ignoreMultiStepItems,
                userId, isUserProgram
            )
        }
    }

    fun handleDragAndDropResult(
        deviceLayoutItem: DeviceLayoutItem,
        key: String
    ) {
        // The key's first segment picks the drop target and its last segment carries the shortcut
        // index. Example: a key made of DropTargetKeys.Shortcut.key, a slash and 2 targets slot 2;
        // a key without a slash uses the whole key for both.
        val keyParts = key.split("/")
        val keyIndex = keyParts.lastOrNull() ?: return

        when (keyParts.firstOrNull()) {
            DropTargetKeys.Shortcut.key -> {
                // A last segment that is not a number ignores the drop.
                keyIndex.toIntOrNull()?.let {
                    chooseShortcutPosition(deviceLayoutItem, it)
                }
            }
            DropTargetKeys.SharePreset.key -> {
                sharePreset(deviceLayoutItem)
            }
            DropTargetKeys.DeletePreset.key -> {
                deletePreset(deviceLayoutItem)
            }
            else -> Log.e(TAG, "drop invalid key($key)")
        }
    }

    /**
     * Sends an instruction holding only the relocation field of the map config, with its value set
     * to 0.0.
     */
    fun handleKeepRelocation() {
        val item = userDeviceItem.value ?: return
        val device = item.device ?: return
        val relocationStatus = device.getMapConfig().relocationStatus ?: return
        val instruction = DeviceInstruction(null, null, null, null, null, relocationStatus.copy(value = 0.0))

        viewModelScope.launch(Dispatchers.IO) {
            sendInstruction(instruction)
        }
    }

    /**
     * Sends the same relocation-only instruction as handleKeepRelocation, with the value 3.0
     * instead.
     */
    fun handleResetRelocation() {
        val item = userDeviceItem.value ?: return
        val device = item.device ?: return
        val relocationStatus = device.getMapConfig().relocationStatus ?: return
        val instruction = DeviceInstruction(null, null, null, null, null, relocationStatus.copy(value = 3.0))

        viewModelScope.launch(Dispatchers.IO) {
            sendInstruction(instruction)
        }
    }

    /**
     * Reads the SmartButton shortcut from the state with mocks and clicks it as a layout item
     * built with the user's presets; without one nothing happens.
     */
    fun handleSmartButtonClick() {
        val item = userDeviceItem.value ?: return
        val device = item.device ?: return

        val deviceState = getDeviceState()
        val presets = userDeviceItem.value?.userDevice?.presets ?: emptyList()
        val smartButton = deviceState["SmartButton"] as? Shortcut

        smartButton?.let {
            handleDeviceLayoutClick(it.toSmartButtonDeviceLayoutItem(device, presets))
        }
    }

    /**
     * Takes effect once: later calls are ignored, even with another MAC. Setting mac starts every
     * switchMap chain, and the collector on selectedDeviceUser runs onSelectedDeviceChanged for
     * the current user and each later change.
     */
    fun init(
        mac: String,
        selectedDeviceUser: StateFlow<UserInfoItem?>,
        selectedPresetItem: DeviceLayoutItem? = null,
        launchPreset: DeviceLayoutItem? = null
    ) {
        if (_mac != null)
            return

        _mac = mac
        this.mac.value = mac

        this.selectedDeviceUser = selectedDeviceUser
        // Stored directly, without the preset filter of updateSelectedPresetItem and without
        // posting to the LiveData.
        this.selectedPresetItemActual = selectedPresetItem
        this.launchPreset = launchPreset
        viewModelScope.launch {
            selectedDeviceUser.collect {
                onSelectedDeviceChanged()
            }
        }
    }

    /**
     * Loads the step only when every MultiSteps element is a MultiStep; a mixed list or an
     * out-of-range index leaves the editor with null.
     */
    fun initEditStep(index: Int) {
        val steps = (getSelectedDeviceState()["MultiSteps"] as? List<*>)
            ?.takeIf { list -> list.all { it is MultiStep } }

        _editStep.value = steps?.getOrNull(index) as MultiStep?
    }

    fun isDebugLogsEnabled(): Boolean {
        return appFeaturesConfig.isDebugLogsEnabled()
    }

    fun isDeviceTestingEnabled(): Boolean {
        return appFeaturesConfig.isDeviceTestingEnabled()
    }

    /**
     * The connection is detached from this view model's callbacks and the references cleared; it
     * is not closed here.
     */
    override fun onCleared() {
        super.onCleared()
        deviceConnection?.removeConnectionCallback(connectionCallback)
        updateConnectionInstance(null)
    }

    /**
     * Merges values into the selection in one of three ways. Empty values load the device defaults
     * and clear the preset. Values that set a mode load that mode's defaults and overlay the
     * values, dropping the previous selection. Otherwise the current selection is kept, unless the
     * values break the current program's limits, in which case the defaults of the first available
     * program that accepts them are used.
     */
    @OptIn(ExperimentalUnsignedTypes::class)
    fun onDeviceStateValuesSelected(deviceStateValues: DeviceState) {
        val item = userDeviceItem.value ?: return
        val device = item.device ?: return
        val mode = deviceStateValues.getMode(device)

        if (deviceStateValues.isEmpty()) {
            val defaultDeviceState = DeviceUtils.getDefaultDeviceState(device)
            defaultDeviceState.putAll(deviceStateValues)

            updateSelectedDeviceState(defaultDeviceState)
            clearSelectedPresetItem()

            return
        }

        if (mode != null) {
            val defaultDeviceState = DeviceUtils.getDefaultDeviceState(device, mode)
            defaultDeviceState.putAll(deviceStateValues)

            updateSelectedDeviceState(defaultDeviceState)
            return
        }

        // A selection without a mode is judged against the disabled program path.
        val currentMode = selectedDeviceStateActual.getMode(device) ?: DeviceUtils.getDisabledProgramPath(device)
        val programPath = DeviceUtils.getProgramPath(device, currentMode)

        // switch to the first available program that accepts the new values
        val compatibleMode: ByteArray? =
            if (programPath.isNotEmpty() && isDeviceStateOutOfProgramLimits(deviceStateValues, programPath[0])) {
                // Example: current program limits Speed to 1..5 and the values set Speed 7.0; the
                // first available program allowing 7.0 gives the new mode and its defaults, then
                // Speed 7.0 is written over them. If none allows it, the current selection is
                // copied.
                val program = DeviceUtils.getAvailablePrograms(device.programs).firstOrNull {
                    !isDeviceStateOutOfProgramLimits(deviceStateValues, it)
                }
                val newMode = program?.let { byteArrayOf(it.id.toByte()) }

                Log.d(
                    TAG,
                    "outOfLimits - new program = " +
                        newMode?.toUByteArray()?.joinToString("") { it.toString(16).padStart(2, '0') }
                )

                newMode
            } else {
                null
            }

        // The copy keeps later edits from changing the state already posted.
        val newDeviceState = if (compatibleMode != null) {
            DeviceUtils.getDefaultDeviceState(device, compatibleMode)
        } else {
            selectedDeviceStateActual.deepCopy()
        }

        for (entry in deviceStateValues.entries) {
            val feature = DeviceUtils.getFeatureByStateKey(entry.key)

            if (feature != null && DeviceUtils.isMultiStepFeature(device, feature)) {
                // A multi-step feature goes into the current step's values, not a top-level key.
                // Example: CurrentStep 1 and temperature 80.0 set step 1's temperature to 80.0.
                // With no steps, or CurrentStep past the end, the value is dropped.
                @Suppress("UNCHECKED_CAST")
                val multiSteps = (newDeviceState["MultiSteps"] as? List<*>) as ArrayList<MultiStep>?
                val currentStep = newDeviceState["CurrentStep"] as? Int ?: 0

                if (multiSteps != null && multiSteps.isNotEmpty() && multiSteps.size > currentStep) {
                    val updatedSteps = multiSteps.mapIndexed { index, multiStep ->
                        var step = multiStep.deepCopy()

                        if (index == currentStep) {
                            val featureValue = DeviceUtils.getFeatureDoubleValue(entry.key, entry.value)
                            if (featureValue is Double) {
                                val values = step.values.toMutableMap()
                                values[feature] = featureValue
                                step = step.copy(values = values)
                            }
                        }

                        step
                    }

                    // Changing a step's timer also resets DelayStart to 0.0 on devices that offer
                    // delayed start.
                    if (feature == DeviceFeature.timer &&
                        device.features?.contains(DeviceFeature.delay_start) == true
                    ) {
                        newDeviceState["DelayStart"] = 0.0
                    }

                    newDeviceState["MultiSteps"] = updatedSteps
                }

                continue
            }

            newDeviceState[entry.key] = entry.value
        }

        updateSelectedDeviceState(newDeviceState)
    }

    /**
     * An empty name saves nothing. Otherwise a new user preset with the device's next preset id is
     * appended to the saved list.
     */
    fun savePresetFromManual(presetName: String): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (presetName.isNotEmpty()) {
                // The preset keeps what the page shows: the program and the preset features of the
                // state the page prefers, the actual state or the selection over it (multi-step
                // devices: the steps).
                val item = userDeviceItem.value ?: return@launch
                val device = item.device ?: return@launch
                // The second state layers the selection over the actual state with mocks;
                // getPreferredState picks between it and the plain state.
                val state = device.getPreferredState(getDeviceState(), DeviceState().apply { putAll(getDeviceState()); putAll(selectedDeviceStateActual) })
                @Suppress("UNCHECKED_CAST")
                val instruction = if (DeviceUtils.hasMultiSteps(device)) {
                    // Multi-step presets store only the steps, without a program or values.
                    DeviceInstruction(steps = state["MultiSteps"] as? List<MultiStep>)
                } else {
                    DeviceInstruction(
                        program = state["Mode"] as? ByteArray,
                        // Each value is read from its feature's own key: timer from TargetTime, not from
                        // TimeStart (a time in ms) or TotalTime, which also map to timer.
                        values = state.convertToFeatureDoubleValue().filterKeys { DeviceUtils.isPresetFeature(device, it) }
                            .mapValues { state.getStateDoubleValue(DeviceUtils.getDeviceStateKeyByFeature(it.key) ?: "") ?: it.value }
                    )
                }
                val userDevice = item.userDevice
                // The existing presets are kept and the new one appended last.
                val presets = userDevice.presets.orEmpty() + UserPreset(userDevice.newUserPresetId, presetName, instruction)
                userDeviceManager.saveDevice(userDevice.copy(presets = presets))
            }
        }
    }

    /**
     * Routes through onDeviceStateValuesSelected so the step index is merged into the selection
     * like any other value.
     */
    fun selectStep(index: Int) {
        val deviceState = DeviceState()
        deviceState.putAll(listOf("CurrentStep" to index))
        onDeviceStateValuesSelected(deviceState)
    }

    /**
     * Checks in order: config mode, pending authorisation, then, if not READY, BLE permission and
     * network, waiting TIMEOUT and trying once more without waiting, which reports ConnectionError
     * if still not ready. A READY connection then needs control rights before the commands are
     * logged, optionally mirrored as mock state, sent, and the callback run.
     */
    suspend fun sendCommands(
        commands: List<DeviceCommand>,
        callback: (() -> Unit)? = null,
        waitForConnection: Boolean = true
    ) {
        val item = userDeviceItem.value ?: return
        val device = item.device ?: return

        val userDevice = item.userDevice

        // Clears any replayed event before this send reports its own outcome.
        _eventsFlow.emit(Event.Clean)

        val deviceConnection = deviceConnection
        if (deviceConnection is UdpConnection && deviceConnection.mode == DeviceConnectionMode.Config) {
            _eventsFlow.emit(Event.ConfigRequired)
            return
        }

        if (deviceConnection?.connectionState == DeviceConnectionState.AUTH_REQUIRED) {
            _eventsFlow.emit(Event.AuthRequiredError)
            return
        }

        if (deviceConnection?.connectionState != DeviceConnectionState.READY) {
            if (device.hasConnectivityBle && !TransportPermissions.isBleAllowed(application)) {
                _eventsFlow.emit(Event.RequestBlePermissions)
                return
            }

            // Wi-Fi devices need any network on the phone; others that DeviceUtils treats as Evo
            // devices need Wi-Fi to be on and connected.
            if (device.hasConnectivityWifi) {
                if (!ConnectivityUtils.isNetworkAvailable(application)) {
                    _eventsFlow.emit(Event.Error(R.string.phone_not_connected_to_network))
                    return
                }
            } else if (DeviceUtils.isEvoDevice(device) && !ConnectivityUtils.checkWifiOnAndConnected(application)) {
                _eventsFlow.emit(Event.Error(R.string.phone_not_connected_to_network))
                return
            }

            if (waitForConnection) {
                _eventsFlow.emit(Event.Loading(R.string.waiting_for_connection))
                // The connection gets TIMEOUT ms to become ready while the screen shows the
                // loading message.
                delay(TIMEOUT)

                // retry once without waiting
                sendCommands(commands, null, false)
                return
            }

            _eventsFlow.emit(Event.ConnectionError)
            return
        }

        val deviceState = deviceManager.getDeviceState(userDevice.mac)
        val isControlProtected = (deviceState?.get("AccessControl") as? Boolean) == true
        // Rights come from the user's level, the AccessControl flag in the stored actual state,
        // and the login state; logged-in users get AccessError, others AccessAuthError.
        if (!DeviceUtils.canControl(
                appFeaturesConfig.dataStore,
                userDevice.level,
                isControlProtected,
                authManager.isAuthorized()
            )
        ) {
            if (authManager.isAuthorized())
                _eventsFlow.emit(Event.AccessError)
            else
                _eventsFlow.emit(Event.AccessAuthError)
            return
        }

        DeviceCommunicationLogs.logSendCommands(userDevice.mac, commands)

        // Mock state is applied only when enabled in the app features, and not for BLE
        // connections.
        if (appFeaturesConfig.isMockStateEnabled() && deviceConnection !is BleConnection) {
            setMockState(commands)
        }

        deviceConnection?.sendFuture(commands)?.run()

        _eventsFlow.emit(Event.Clean)

        callback?.invoke()
    }

    /**
     * Turns the instruction into commands against the state with mocks; the flags are passed to
     * getControlCommands, only the callback reaches sendCommands, and an empty command list sends
     * nothing.
     */
    suspend fun sendInstruction(
        deviceInstruction: DeviceInstruction,
        callback: (() -> Unit)? = null,
        showConnectionError: Boolean = true,
        waitForConnection: Boolean = false,
        closeLowerPriority: Boolean = true,
        force: Boolean = false,
        treatAsRealTime: Boolean = false,
        lockTarget: Boolean = true
    ) {
        val item = userDeviceItem.value ?: return
        val device = item.device ?: return

        val deviceState = getDeviceState()
        val commands = DeviceUtils.getControlCommands(
            device,
            deviceInstruction,
            deviceState,
            showConnectionError,
            waitForConnection,
            closeLowerPriority,
            force,
            treatAsRealTime,
            lockTarget
        )
        if (commands.isNotEmpty()) {
            sendCommands(commands, callback)
        }
    }

    /**
     * Instant apps only get the ShowInstantApp event. Realtime devices start their default
     * program; others send the whole selection, and for devices with a start instruction the part
     * of the selection covered by its fields is first saved as the user's latest start
     * instruction.
     */
    suspend fun sendStart() {
        if (application.packageManager.isInstantApp) {
            _eventsFlow.emit(Event.ShowInstantApp)
            return
        }
        Log.d(TAG, "send start")
        val item = userDeviceItem.value ?: return
        val userDevice = item.userDevice
        val device = item.device ?: return

        if (DeviceUtils.isRealtime(device)) {
            val programPath = DeviceUtils.getDefaultProgramPath(device)
            sendInstruction(
                DeviceInstruction(programPath),
                waitForConnection = true,
                force = true
            )
            return
        }

        // Without a posted selection nothing is started.
        val selectedDeviceState = getSelectedDeviceStateLive().value ?: return
        val startInstruction = device.startInstruction

        if (startInstruction != null) {
            val startDeviceState = DeviceState()
            val usedFeatures = startInstruction.fields?.features
            if (usedFeatures != null) {
                val featuresKeys =
                    usedFeatures.mapNotNull { DeviceUtils.getDeviceStateKeyByFeature(it) }
                // Only the keys of the features named by the start instruction are saved.
                val startStateMap = selectedDeviceState.filterKeys { featuresKeys.contains(it) }
                startDeviceState.putAll(startStateMap)
            }

            if (startDeviceState.isNotEmpty()) {
                val deviceInstruction = DeviceUtils.getDeviceInstructionByDeviceState(
                    device,
                    startDeviceState
                )

                // save latest instruction
                val multiUserConfig = device.getMultiUserConfig()
                val selectedDeviceUserId = if (multiUserConfig != null && multiUserConfig.userSelection) {
                    this.selectedDeviceUser?.value?.deviceUserId ?: 0
                } else
                    0

                // Example: with perProgram, user 2 starting program P keeps that user's entries
                // for other programs and replaces P's; without it, the map under "2" holds only P.
                val startInstructions = userDevice.startInstruction?.toMutableMap() ?: LinkedHashMap()

                // An instruction without a program id stops the start entirely, before anything is
                // saved or sent.
                val programId = deviceInstruction.getProgramIdString() ?: return
                val userStartInstructions = if (device.startInstruction?.perProgram == true) {
                    // start instruction per program
                    val perProgramInstructions =
                        startInstructions[selectedDeviceUserId.toString()]?.toMutableMap()
                            ?: LinkedHashMap()
                    perProgramInstructions[programId] = deviceInstruction

                    perProgramInstructions
                } else {
                    mutableMapOf(programId to deviceInstruction)
                }
                startInstructions[selectedDeviceUserId.toString()] = userStartInstructions

                val latestPrograms =
                    userDevice.latestPrograms?.toMutableMap() ?: LinkedHashMap()
                // Recording P as the user's latest program makes subscribeDevice reload this
                // instruction next time.
                latestPrograms[selectedDeviceUserId.toString()] = programId

                userDeviceManager.saveDevice(
                    userDevice.copy(
                        startInstruction = startInstructions,
                        latestPrograms = latestPrograms
                    )
                )
            }
        }

        // The full selection is sent, not only the saved start fields, with the instruction
        // forced.
        sendInstruction(
            DeviceUtils.getDeviceInstructionByDeviceState(device, selectedDeviceState),
            showConnectionError = true,
            waitForConnection = true,
            closeLowerPriority = true,
            force = true
        )
    }

    /**
     * Translates the commands into the state they should produce, merges it over the mocks with
     * fresh expiry times, then republishes the state so the screen shows the predicted values at
     * once.
     */
    fun setMockState(commands: List<DeviceCommand>) {
        val item = userDeviceItem.value ?: return
        val device = item.device ?: return
        val newState = DeviceStateUtils.getDeviceStateFromCommands(
            commands,
            device
        )
        synchronized(mockStateLock) {
            setCmdTimeoutTimestamps(newState)
            mockDeviceState.putAll(newState)
        }
        handleActualDeviceStateChanged()
    }

    /**
     * Switching a step's program resets each value it already holds to the new program's default,
     * keeping the old value where the program defines no limit. Example: temperature 60.0 with a
     * new default of 40.0 becomes 40.0. No features are added, and with no step loaded it stays
     * null.
     */
    fun updateEditStepMode(newMode: ByteArray) {
        val step = _editStep.value
        val item = userDeviceItem.value ?: return
        val device = item.device ?: return

        val values = step?.values ?: emptyMap()
        val newValues = HashMap(values)
        // reset step values to the defaults of the new program
        for ((feature, value) in values) {
            val limits = DeviceUtils.getProgramFeatureLimits(
                device,
                DeviceUtils.getProgramPath(device, newMode),
                feature
            )
            newValues[feature] = limits?.defaultValue ?: value
        }

        _editStep.value = step?.copy(program = newMode, values = newValues)
    }

    /**
     * Overwrites one feature's value in a copy of the step; with no step loaded the editor state
     * stays null.
     */
    fun updateEditStepValue(feature: DeviceFeature, value: Double) {
        val step = _editStep.value
        val values = step?.values ?: emptyMap()
        val newValues = HashMap(values)
        newValues[feature] = value

        _editStep.value = step?.copy(values = newValues)
    }

    fun updateFirmware(
        context: Context,
        lifecycle: Lifecycle,
        autoinstall: Boolean = true,
        fileUri: Uri? = null,
        firmwareType: FirmwareType,
        navigateToFirmware: (GotUpdateInfo?) -> Unit
    ) {
        // Returns silently before the device record is loaded.
        val userDevice = userDeviceItem.value?.userDevice ?: return

        handleStartUpdateFirmware(
            context,
            lifecycle,
            userDevice,
            null,
            fileUri,
            autoinstall,
            firmwareType,
            navigateToFirmware
        )
    }

    /**
     * Anything that is not a server or user preset, including null, clears the selection; the
     * field and the posted LiveData are updated together.
     */
    fun updateSelectedPresetItem(deviceLayoutItem: DeviceLayoutItem?) {
        val item = deviceLayoutItem?.let {
            if (it.isServerPreset || it.isUserPreset)
                it
            else
                null
        }

        selectedPresetItemActual = item
        selectedPresetItemLive.postValue(item)
    }
}
