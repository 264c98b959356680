/*
 * Backs the home screen with the user's devices grouped and sorted by location, live device
 * states, smart-button shortcuts, the selected room and a per-device map of selected presets keyed
 * by MAC. Clicks start coroutines on Dispatchers.IO that build device commands and pass them to
 * sendCommands. sendCommands reports its progress and each failure through eventsFlow as Event
 * values. selectedPresetItemsLive is shared state that the click methods, the update and clear
 * methods and the init collector all read or write. Property initializers and the init block run
 * in declaration order, so shortcuts is built after the init collector starts.
 */
package com.ixleto.iot.application.home

import android.app.Application
import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.ixleto.iot.R
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.Shortcut
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.device.entities.hasConnectivityBle
import com.gardaria.core.domain.device.entities.hasConnectivityHotspot
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.core.ext.getRooms
import com.gardaria.core.ext.isServerPreset
import com.gardaria.core.ext.isUserPreset
import com.gardaria.core.ext.toSmartButtonDeviceLayoutItem
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.getMapConfig
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnectionMode
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.utils.TransportPermissions
import com.gardaria.transport.udp.connection.UdpConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.TreeMap

class HomeViewModel(
    val application: Application,
    val deviceManager: DeviceManager,
    val authManager: AuthManager,
    val appDatabase: AppDatabase,
    val profileRepository: ProfileRepository,
    val userDeviceManager: UserDeviceManager,
    private val dataStore: AppDataStore,
) : ViewModel() {

    /**
     * Created with no replay and no buffer, so emit suspends until current collectors take the
     * event, and an event emitted while nothing collects is lost.
     */
    internal val _eventsFlow = MutableSharedFlow<Event>()

    val eventsFlow: Flow<Event> = _eventsFlow

    /**
     * Each emission of user device items is regrouped into location keys and ordered by
     * compareLocations.
     */
    val sortedUserDeviceItems: LiveData<Map<String, List<UserDeviceItem>>> =
        deviceManager.getUserDeviceItemsFlow().asLiveData().map { userDeviceItems ->
            userDeviceItems.sortedByLocation()
        }

    val discoveredDevices = deviceManager.getDiscoveredDeviceItemsFlow()

    /**
     * Holds at most one preset item per device MAC, and only items that are server or user
     * presets.
     */
    internal val selectedPresetItemsLive = MutableStateFlow<Map<String, DeviceLayoutItem>>(emptyMap())

    val deviceStatesLive = deviceManager.getDeviceStatesFlow()

    // Only emits again when the room lists of map-capable devices change
    val deviceStatesRooms = deviceStatesLive.distinctUntilChanged { old, new ->
        areRoomsUnchanged(this, old, new)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyMap())

    /**
     * Starts on the localized "all" string, and updateSelectedRoom replaces it with any room name.
     */
    private val _selectedRoom = MutableStateFlow<String>(application.getString(R.string.all))
    val selectedRoom = _selectedRoom.asStateFlow()

    fun updateSelectedRoom(room: String) {
        _selectedRoom.value = room
    }

    /**
     * Created once here, so both list scroll positions last as long as the ViewModel rather than
     * one composition.
     */
    val columnListState = LazyListState(0, 0)

    val rowListState = LazyListState(0, 0)

    /**
     * The collector runs on IO for the whole lifetime of viewModelScope and is cancelled with it.
     */
    init {
        // Each device state update rechecks the selected presets.
        viewModelScope.launch(Dispatchers.IO) {
            deviceStatesLive.collect { cleanupPresets(it) }
        }
    }

    /**
     * Builds a MAC-to-Shortcut map only for devices that are in the user device items and whose
     * "SmartButton" state value is a Shortcut. It recomputes when deviceStatesRooms or the user
     * device items emit.
     */
    val shortcuts = combine(deviceStatesRooms, deviceManager.getUserDeviceItemsFlow()) { deviceStates, userDeviceItems ->
        userDeviceItems.keys.mapNotNull { mac ->
            (deviceStates[mac]?.get("SmartButton") as? Shortcut)?.let { mac to it }
        }.toMap()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyMap())

    /**
     * Reads the state synchronously and does nothing if there is no state or its "SmartButton"
     * value is not a Shortcut. Null presets are passed on as an empty list.
     */
    fun handleSmartButtonClick(userDeviceItem: UserDeviceItem) {
        val device = userDeviceItem.device
        val userDevice = userDeviceItem.userDevice
        val state = deviceManager.getDeviceState(userDevice.mac)
        val presets = userDevice.presets ?: emptyList()
        (state?.get("SmartButton") as? Shortcut)?.let {
            handleDeviceLayoutClick(userDeviceItem, it.toSmartButtonDeviceLayoutItem(device, presets))
        }
    }

    /**
     * Returns the launched Job so callers can wait on it or cancel it. The handler receives this
     * ViewModel and runs through its invoke operator on the IO coroutine.
     */
    fun handleDeviceLayoutClick(userDeviceItem: UserDeviceItem, deviceLayoutItem: DeviceLayoutItem, score: Double? = null, points: Int? = null): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            DeviceLayoutClickHandler(userDeviceItem, this@HomeViewModel, deviceLayoutItem, points, score)()
        }
    }

    fun handleActionClick(userDeviceItem: UserDeviceItem, action: DeviceInstruction): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val device = userDeviceItem.device
            // With no known state, an empty DeviceState is used, so commands are still built and
            // sent.
            val deviceState = deviceManager.getDeviceState(userDeviceItem.userDevice.mac) ?: DeviceState()
            val commands = DeviceUtils.getControlCommands(device, action, deviceState, true, false, true, false, false, true)
            sendCommands(userDeviceItem, commands, true)
        }
    }

    fun removeDevice(userDevice: UserDevice): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            userDeviceManager.removeDevice(userDevice)
        }
    }

    fun getSelectedPresetItemsLive() = selectedPresetItemsLive

    /**
     * Copies the map and assigns a new one, because StateFlow only emits when the assigned value
     * differs by equals, and a map changed in place would never be re-emitted. For example,
     * passing null or a non-preset item for "AA:BB" removes that entry.
     */
    fun updateSelectedPresetItems(mac: String, item: DeviceLayoutItem?) {
        val toMutableMap = selectedPresetItemsLive.value.toMutableMap()
        var itemToUse = item

        // Any item that is neither a server preset nor a user preset is treated the same as null.
        if (itemToUse == null || !itemToUse.isServerPreset && !itemToUse.isUserPreset) itemToUse = null

        if (itemToUse == null) {
            toMutableMap.remove(mac)
        } else {
            toMutableMap[mac] = itemToUse
        }

        selectedPresetItemsLive.value = toMutableMap
    }

    /**
     * Same copy-and-replace as updateSelectedPresetItems, so collectors see the removal.
     */
    fun clearSelectedPresetItem(mac: String) {
        val toMutableMap = selectedPresetItemsLive.value.toMutableMap()
        toMutableMap.remove(mac)

        selectedPresetItemsLive.value = toMutableMap
    }

    /**
     * Checks run in a fixed order: UDP config mode, then auth required, then not ready, and only
     * then access rights before sending. A null connection fails the READY check and takes the
     * not-ready path.
     */
    suspend fun sendCommands(userDeviceItem: UserDeviceItem, commands: List<DeviceCommand>, withWait: Boolean) {
        val device = userDeviceItem.device
        val userDevice = userDeviceItem.userDevice

        // Clears any earlier status before each attempt, including the retry.
        _eventsFlow.emit(Event.Clean)

        val connection = deviceManager.getConnection(
            userDeviceItem.userDevice.mac,
            userDeviceItem.userDevice.deviceToken,
            null,
            null,
            true,
            true,
            true,
            null,
            true
        )

        if (connection is UdpConnection && connection.mode == DeviceConnectionMode.Config) {
            _eventsFlow.emit(Event.ConfigRequired)
            return
        }

        if (connection?.connectionState == DeviceConnectionState.AUTH_REQUIRED) {
            _eventsFlow.emit(Event.AuthError)
            return
        }

        // Hotspot devices only need some network. Other devices need BLE permission if they use
        // BLE, and Wi-Fi if they are Evo devices. Any missing prerequisite ends the call at once,
        // with no retry.
        if (connection?.connectionState != DeviceConnectionState.READY) {
            if (device.hasConnectivityHotspot) {
                if (ConnectivityUtils.isNetworkAvailable(application).not())
                    return _eventsFlow.emit(Event.Error(R.string.phone_not_connected_to_network))
            } else {
                if (device.hasConnectivityBle && application.let { TransportPermissions.isBleAllowed(it) }.not())
                    return _eventsFlow.emit(Event.RequestBlePermissions)
                if (DeviceUtils.isEvoDevice(device) && ConnectivityUtils.checkWifiOnAndConnected(application).not())
                    return _eventsFlow.emit(Event.Error(R.string.phone_not_connected_to_network))
            }

            // Allows at most one retry. With withWait true it shows a waiting message, sleeps 5000
            // ms and calls itself with withWait false. If the connection is still not ready, that
            // second call emits failed_to_connect_device.
            if (withWait) {
                _eventsFlow.emit(Event.Loading(R.string.waiting_for_connection))
                delay(5000)
                sendCommands(userDeviceItem, commands, withWait = false)
            } else {
                _eventsFlow.emit(Event.Error(R.string.failed_to_connect_device))
            }
            return
        }

        val userDeviceState = deviceManager.getDeviceState(userDevice.mac)
        // Access control counts as on only when the state holds the Boolean true. A missing or
        // non-Boolean value counts as off.
        val controlsAccess = (userDeviceState?.get("AccessControl") as? Boolean) == true

        fun canControl(): Boolean {
            return DeviceUtils.canControl(
                dataStore,
                userDevice.level,
                controlsAccess,
                authManager.isAuthorized(),
            )
        }

        // By this point connection is non-null, because the READY check above returned for null.
        if (canControl()) {
            _eventsFlow.emit(Event.Loading())
            connection.sendFuture(commands).run()
            _eventsFlow.emit(Event.Clean)
        } else {
            _eventsFlow.emit(Event.AccessError)
        }
    }

    /**
     * One-shot UI signals sent through eventsFlow. The data objects return their own names from
     * toString.
     */
    sealed class Event {

        data object Clean : Event() {
            override fun toString(): String {
                return "Clean"
            }
        }

        /**
         * While commands are sent it is emitted with no message. The connection wait uses
         * waiting_for_connection.
         */
        data class Loading(val messageId: Int? = null) : Event()

        data object ConfigRequired : Event() {
            override fun toString(): String {
                return "ConfigRequired"
            }
        }

        data object AuthError : Event() {
            override fun toString(): String {
                return "AuthError"
            }
        }

        data object RequestBlePermissions : Event() {
            override fun toString(): String {
                return "RequestBlePermissions"
            }
        }

        data object AccessError : Event() {
            override fun toString(): String {
                return "AccessError"
            }
        }

        data class Error(val messageId: Int) : Event()

        data class NavigateDeviceInternal(val mac: String, val destination: DeviceDestinations) : Event()

        data class Navigate<T>(val route: T) : Event()
    }

    companion object {

        /**
         * Empty locations sort after non-empty ones, and other pairs use case-sensitive
         * String.compareTo. For example, "" against "Garden" gives 1, so "" comes last, and two
         * empty strings give 0.
         */
        private fun compareLocations(l1: String, l2: String): Int {

            if (l1.isEmpty()) {
                if (l2.isNotEmpty()) {
                    return 1
                }
            }

            if (l1.isNotEmpty()) {
                if (l2.isEmpty()) {
                    return -1
                }
            }

            return l1.compareTo(l2)
        }

        /**
         * Returns true only when every entry of new passes. Devices with no user device item, or
         * whose map config has no rooms, always pass. Devices that are only in old are never
         * checked. With no old state, oldRooms is null, so the entry passes only if the new
         * "MapRooms" value is also not a List.
         */
        private fun areRoomsUnchanged(
            homeViewModel: HomeViewModel,
            old: Map<String, DeviceState>,
            new: Map<String, DeviceState>,
        ): Boolean {
            return new.all { (hash, newState) ->
                val device = homeViewModel.deviceManager.getUserDeviceItem(hash)?.device ?: return@all true

                if (device.getMapConfig().rooms <= 0) return@all true

                val oldState = old[hash]
                val oldRooms = oldState?.getRooms(device)?.first
                val newRooms = newState["MapRooms"] as? List<*>

                oldRooms == newRooms
            }
        }

        /**
         * The key is the location alone when the room is empty or equals the location, and
         * "location/room" otherwise. For example, location "Home" with room "Kitchen" gives
         * "Home/Kitchen", room "Home" gives "Home", and no place gives "".
         */
        private fun Map<String, UserDeviceItem>.sortedByLocation(
        ): Map<String, List<UserDeviceItem>> {
            val output = linkedMapOf<String, MutableList<UserDeviceItem>>()

            values.forEach { userDeviceItem ->
                val deviceRoom = userDeviceItem.userDevice.devicePlace?.room
                val location = userDeviceItem.userDevice.devicePlace?.location ?: ""
                val key = when {
                    deviceRoom.isNullOrEmpty() -> location
                    deviceRoom == location -> location
                    else -> "$location/$deviceRoom"
                }
                output.getOrPut(key, ::mutableListOf).add(userDeviceItem)
            }

            // The TreeMap orders the groups by compareLocations, so the "" group comes last. Only
            // equal strings compare as 0, so no groups are merged.
            return TreeMap<String, List<UserDeviceItem>>(::compareLocations).also { it.putAll(output) }
        }
    }
}
