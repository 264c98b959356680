/*
 * Keeps the user side of a scales screen. Local user profiles and weight history come from the
 * database DAOs as flows, and the user slots of a bound device come from that device's state.
 * bindDevice takes the mac, device item and command sender from a DeviceViewModel and starts
 * copying its device state into deviceStateFlow. The device user list, the current device slot and
 * each new weight reading are derived from that state. Device changes go out as commands through
 * sendCommands and only return later as new state, while local changes go straight to the DAOs on
 * the IO dispatcher.
 */
package com.gardaria.core.application.user

import com.gardaria.core.api.commands.CmdGetUserList
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asFlow
import com.gardaria.core.api.commands.CmdCurrUser
import com.gardaria.core.api.commands.CmdUpdateUser
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.transport.core.commands.DeviceCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.ScalesSavingState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.UserInfoItem
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ext.emptyUUID
import com.gardaria.core.presentation.GeneralEvents
import com.gardaria.core.utils.calcResultICBody
import com.gardaria.core.utils.domain.getMultiUserConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The opt-in is for flatMapLatest, which restarts the per-user database queries whenever
 * selectedLocalUserId changes.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class UserViewModel(
    internal val appDatabase: AppDatabase,
    internal val authManager: AuthManager
) : ViewModel() {

    /**
     * Within this class only NavigateToUserBodyEditor is emitted: when the collected local user
     * list is empty, or when a save is tried with no selected user.
     */
    sealed class Event : GeneralEvents {
        data class ShowAlert(val messageId: Int? = null) : Event()
        data class ShowSnackBar(val messageId: Int? = null) : Event()
        data class Loading(val messageId: Int? = null) : Event()
        data object NavigateToUserBodyEditor : Event()
    }

    /**
     * MAC of the bound device. bindDevice compares against it to skip rebinding the same device,
     * and unbindDevice clears it so the next bind goes through.
     */
    private var mac: String? = null
    // A way to submit commands into DeviceViewModel
    var sendCommands: (suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit)? =
        null

    // Device item taken from the bound DeviceViewModel
    private var userDeviceItem: LiveData<UserDeviceItem?>? = null
    /**
     * Replaced as a whole on each value from the bound device, with an empty DeviceState when the
     * device reports null.
     */
    internal var deviceStateFlow = MutableStateFlow(DeviceState())
    // One-shot UI events
    internal val _eventsFlow =
        MutableSharedFlow<Event>(1)
    /**
     * The replay of one on _eventsFlow keeps an event emitted before asSingleEvent's collector has
     * subscribed.
     */
    internal val eventsFlow = _eventsFlow.asSingleEvent(viewModelScope)

    // user id on device
    internal val _selectedDeviceUserId = MutableStateFlow(0)
    /**
     * Slot index of the current device user. It is set from the CurrUser value of device state, or
     * directly by selectDeviceUser when the device has no user selection.
     */
    internal val selectedDeviceUserId: StateFlow<Int> = _selectedDeviceUserId

    /**
     * Read from the UsersList entry of device state, and null until a list is present. An empty
     * UUID marks a free slot, which isCanAddDeviceUser and addDeviceUser rely on.
     */
    val deviceUsers = deviceStateFlow.map { it.get("UsersList") as? List<UUID> }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    // true while the device still has a free (empty) user slot
    internal val isCanAddDeviceUser = deviceUsers.map { users -> users?.any { it == emptyUUID } == true }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * A null id switches the per-user flows below to an empty flow, which emits nothing, so their
     * states keep their previous values instead of going back to null.
     */
    internal val selectedLocalUserId = MutableStateFlow<Int?>(null)
    /**
     * Parent weight for proxy weighing, filled from readings while the saving state is
     * ParentWeightReading.
     */
    private val _parentWeight = MutableStateFlow<Double?>(null)
    internal val parentWeight: StateFlow<Double?> = _parentWeight
    /**
     * Combined proxy weight, later reduced by the parent weight in calculateProxyWeight and stored
     * by saveProxyWeight.
     */
    private val _proxyWeight = MutableStateFlow<Double?>(null)
    internal val proxyWeight: StateFlow<Double?> = _proxyWeight
    // Currently selected local user
    internal val selectedLocalUser = selectedLocalUserId.flatMapLatest{ userId ->
        if (userId == null) emptyFlow<UserBody>()
        else appDatabase.userBodyDao().selectByIdFlow(userId)
    }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    // Load local users
    internal val localUsers = appDatabase.userBodyDao().selectAllFlow()
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // Load local users last weights
    internal val usersLastWeights = appDatabase.userWeightDao().selectEveryUserLastWeight()
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // Updated user info pairs for device and local users list
    internal val deviceUserInfoItems = combine(deviceUsers, localUsers) { deviceUsers, localUsers ->
        deviceUsers?.mapIndexed { index, userUuid ->
            UserInfoItem(localUsers.find { it.uuid == userUuid }, userUuid, index)
        } ?: listOf()
    }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Each local user is paired with its slot index on the device, or null when its uuid is not in
     * the device list. Example: device list [A, empty, B] and local user B give index 2.
     */
    internal val localUserInfoItems = combine(deviceUsers, localUsers) { deviceUsers, localUsers ->
        localUsers.map { localUser ->
            UserInfoItem(localUser, localUser.uuid, deviceUsers?.indexOf(localUser.uuid)?.takeIf { it != -1 })
        }
    }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // Info item of the selected device user
    internal val selectedDeviceUser = combine(deviceUserInfoItems, selectedDeviceUserId) { deviceUsers, selectedDeviceUserId ->
        deviceUsers.find { it.deviceUserId == selectedDeviceUserId }
    }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Treated as newest first: both init and handleSaveWeight take firstOrNull as the latest
     * entry.
     */
    internal val userWeightHistory = selectedLocalUserId.flatMapLatest { userId ->
        if (userId == null) emptyFlow<List<UserWeight>>() else appDatabase.userWeightDao().selectAllByUserDescFlow(userId)
    }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Chooses where incoming readings go in lastReceivedWeight. setSavingState can replace the
     * whole flow object with one shared from elsewhere.
     */
    internal var savingState = MutableStateFlow<ScalesSavingState?>(null)
    // Last saved weight of the selected local user
    internal val lastSavedWeight = selectedLocalUserId.flatMapLatest{ userId ->
        if (userId == null) {
            emptyFlow<UserWeight>()
        } else {
            Log.e("lastSavedWeight", "fire")
            appDatabase.userWeightDao().selectLastByUserFlow(userId)
        }
    }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Drops device states without a UserWeight entry. While the saving state is ProxyWeighing or
     * ParentWeightReading, it also copies the reading's weight into the proxy or parent weight.
     * The collector in init keeps this running with no UI subscriber.
     */
    internal val lastReceivedWeight = deviceStateFlow.mapNotNull { deviceState ->
        val weight = deviceState.get("UserWeight") as? UserWeight

        // The saving state is read anew at each emission, so a flow passed to setSavingState takes
        // effect from the next reading.
        when (getSavingState().value) {
            ScalesSavingState.ProxyWeighing -> {
                setProxyWeight(weight?.weight)
            }

            ScalesSavingState.ParentWeightReading -> {
                setParentWeight(weight?.weight)
            }

            else -> {}
        }
        // The reading is still emitted in the saving modes, so the UI sees it too.
        weight
    }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        /**
         * Body composition is computed only for a non-zero resistance and a selected user aged 5
         * or more, otherwise null. Example: a resistance of 512.7 is passed to calcResultICBody as
         * 512.
         */
        internal val lastReceivedWeightParams = combine(
            lastReceivedWeight,
            selectedLocalUser
        ) { weight, currentUser ->
            val resistance = weight?.resistance
            if (
                resistance != null &&
                resistance != 0.0 &&
                (currentUser?.age ?: 0) >= 5 &&
                currentUser != null
            ) {
                currentUser.calcResultICBody(
                    weight.weight,
                    resistance.toInt()
                )
            } else {
                null
            }
        }.distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Weight shown as saved in this session. It is set by handleSaveWeight and saveProxyWeight,
     * and by init from the history when the database reports no last weight.
     */
    private val lastSessionSavedWeight: MutableStateFlow<UserWeight?> = MutableStateFlow(null)

    /**
     * Set by selectDate; null means nothing is picked.
     */
    internal val selectedDateDot: MutableStateFlow<UserWeight?> = MutableStateFlow(null)
    /**
     * Body composition per weighing date of the selected user; null where the weighing has no
     * resistance, or there is no user aged 5 or more. distinctUntilChanged drops equal maps.
     */
    internal val userParamsHistory = combine(
        selectedLocalUser, userWeightHistory
    ) { body, list ->
        list.associate { weight ->
            weight.date to weight.resistance?.takeIf { it != 0.0 && (body?.age ?: 0) >= 5 }?.toInt()?.let { body?.calcResultICBody(weight.weight, it) }
        }
    }.distinctUntilChanged()
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Replaces the flow object, not its value, so a holder of the object earlier returned by
     * getSavingState keeps watching the old one.
     */
    fun setSavingState(state: MutableStateFlow<ScalesSavingState?>) {
        savingState = state
    }

    /**
     * Plain flag for callers through isWeighingInitialized and setWeighingInitialized; nothing in
     * this class reads it.
     */
    private var isWeighingInitialized = false

    /**
     * Collector of the bound device's state. It is cancelled on each rebind so that only one
     * device feeds deviceStateFlow.
     */
    private var deviceStateJob: Job? = null

    init {
        // Runs each time the collected local user list is empty, prompting the UI to register a
        // user.
        viewModelScope.launch {
            localUsers.collect { users ->
                if (users.isEmpty()) {
                    // prompt to register
                    _eventsFlow.emit(Event.NavigateToUserBodyEditor)
                }
            }
        }

        // Keeps lastReceivedWeight subscribed for the ViewModel's lifetime, so WhileSubscribed
        // never stops it and the proxy and parent weights are filled without a UI collector.
        viewModelScope.launch {
            // keeps the weight readings processed
            lastReceivedWeight.collect { }
        }

        // When the database reports no last weight for a selected user who does have history, the
        // newest history entry becomes the session's saved weight.
        viewModelScope.launch(Dispatchers.IO) {
            lastSavedWeight.filter { lastSavedWeight ->
                userWeightHistory.value.isNotEmpty() && selectedLocalUser.value != null && lastSavedWeight == null
            }.collect {
                userWeightHistory.value.firstOrNull()?.let { latestWeight ->
                    lastSessionSavedWeight.value = latestWeight
                }
            }
        }
    }

    /**
     * Null is ignored, so a state without a usable weight does not clear a parent weight already
     * taken.
     */
    fun setParentWeight(weight: Double?) = weight?.let {
        _parentWeight.value = it
    }

    private fun clearParentWeight() {
        _parentWeight.value = null
    }

    /**
     * True when at least one slot holds a real user, and false for null or empty lists. Example:
     * [empty, empty] gives false and [empty, A] gives true.
     */
    fun deviceHasUser(users: List<UUID>?) = if (users?.isEmpty() == true) {
        false
    } else {
        users?.any { it != emptyUUID } == true
    }

    /**
     * Only lastReceivedWeight sets this from readings, and null is ignored as in setParentWeight.
     */
    private fun setProxyWeight(weight: Double?) = weight?.let {
        _proxyWeight.value = it
    }

    /**
     * Writes the uuid into device slot index through the bound DeviceViewModel; with no sender
     * bound nothing is sent. deviceUsers changes only when the device reports new state.
     */
    fun updateDeviceUser(index: Int, userUuid: UUID) {
        viewModelScope.launch(Dispatchers.IO) {
            sendCommands?.invoke(listOf(CmdUpdateUser(index, userUuid)), null, false)
        }
    }

    /**
     * Puts the user into the first free slot and selects it, and does nothing without a device
     * list or a free slot. Example: [A, empty, empty] stores the user at index 1.
     */
    fun addDeviceUser(userUuid: UUID) {
        val deviceUsers = deviceUsers.value
        if (deviceUsers != null) {
            deviceUsers.indexOf(emptyUUID).takeIf { it != -1 }?.let { index ->
                updateDeviceUser(index, userUuid)
                selectDeviceUser(index)
            }
        }
    }

    /**
     * Asks the bound device for its user list, once it is connected; the answer arrives as device
     * state. Devices without users (no multi-user config) are not asked.
     */
    fun loadDeviceUsers() {
        if (userDeviceItem?.value?.device?.getMultiUserConfig() == null) return
        viewModelScope.launch(Dispatchers.IO) {
            sendCommands?.invoke(listOf(CmdGetUserList(emptyList())), null, true)
        }
    }

    fun bindDevice(deviceViewModel: DeviceViewModel) {
        // Binding the same device again is a no-op. Each new bind replaces the previous
        // collector.
        if (this.mac == deviceViewModel.mac.value) return

        // rebind when the device changed
        this.mac = deviceViewModel.mac.value
        // Both are taken by reference: userDeviceItem stays the DeviceViewModel's LiveData, and
        // sendCommands forwards to its sendCommands.
        userDeviceItem = deviceViewModel.userDeviceItem
        sendCommands = deviceViewModel::sendCommands

        deviceStateJob?.cancel()
        // Each state first updates the selected slot from its CurrUser value, a double truncated
        // to Int, and then replaces deviceStateFlow. A state without CurrUser leaves the selection
        // as it is.
        deviceStateJob = viewModelScope.launch {
            deviceViewModel.getDeviceStateLive(true).asFlow().collect { value ->
                value?.getStateDoubleValue("CurrUser")?.toInt()?.let { _selectedDeviceUserId.value = it }
                deviceStateFlow.value = value ?: DeviceState()
            }
        }
    }

    /**
     * Clearing mac lets the next bindDevice go through even for the same device, and later
     * commands are dropped. The state collector and userDeviceItem are left as they are.
     */
    fun unbindDevice() {
        mac = null
        sendCommands = null
    }

    /**
     * Needs both values, otherwise nothing changes. Example: proxy 82.5 and parent 70.0 leave a
     * proxy weight of 12.5.
     */
    fun calculateProxyWeight() {
        // proxy weight minus parent weight
        _parentWeight.value?.let{ parentValue ->
            _proxyWeight.value?.let{ proxyValue ->
                _proxyWeight.value = proxyValue - parentValue
            }
        }
    }

    fun clearProxyWeighing() {
        clearParentWeight()
        clearProxyWeight()
    }

    fun clearProxyWeight() {
        _proxyWeight.value = null
    }

    /**
     * Empties the user's slot and selects the first other slot in deviceUserInfoItems, or 0 if
     * there is none. That list still holds the old uuid here, since the change only arrives later
     * as state. Example: deleting A from [A, B] selects 1, and from [A, empty] also selects 1.
     */
    fun deleteDeviceUser(userUuid: UUID) {
        deviceUsers.value?.indexOf(userUuid)
            ?.takeIf { it != -1 }
            ?.let {
                updateDeviceUser(it, emptyUUID)
                selectDeviceUser(deviceUserInfoItems.value.firstOrNull{ deviceUserInfoItem -> deviceUserInfoItem.userUuid != userUuid }?.deviceUserId ?: 0)
            }
    }

    fun deleteLocalUser(user: UserBody) {
        // When the deleted user is selected, the id moves to -1 before the rows are removed, so
        // the per-user queries switch away first.
        if (selectedLocalUser.value == user) selectedLocalUserId.value = -1
        viewModelScope.launch(Dispatchers.IO) {
            appDatabase.userWeightDao().deleteByUserId(user.id)
            appDatabase.userBodyDao().deleteById(user.id)
        }
    }

    fun saveLocalUser(user: UserBody) {
        viewModelScope.launch(Dispatchers.IO) {
            appDatabase.userBodyDao().insert(user)
        }
    }

    fun selectDeviceUser(userId: Int) {
        // Nothing happens without a bound device or when the slot is already selected. Devices
        // with user selection get a CurrUser command and report the new slot back through state,
        // while others only change the local selection.
        userDeviceItem?.value?.device?.let { device ->
            if (_selectedDeviceUserId.value == userId) {
                return@let
            }
            if (device.getMultiUserConfig()?.userSelection == true) {
                // send command to device
                viewModelScope.launch(Dispatchers.IO) {
                    sendCommands?.invoke(listOf(CmdCurrUser(userId.toByte())), null, false)
                }
            } else {
                // update processing UI
                _selectedDeviceUserId.value = userId
            }
        }
    }

    /**
     * These return the same flow objects as the properties, so getSavingState returns whichever
     * object setSavingState last stored.
     */
    fun getUserWeightHistory() = userWeightHistory
    fun getLocalUsers() = localUsers
    fun getDeviceUserInfoItems() = deviceUserInfoItems
    fun getUsersLastWeights() = usersLastWeights
    fun getLocalUserInfoItems() = localUserInfoItems
    fun getLastReceivedWeight() = lastReceivedWeight
    fun getLastReceivedWeightParams() = lastReceivedWeightParams
    fun getSelectedLocalUser() = selectedLocalUser
    fun getSelectedLocalUserId() = selectedLocalUserId
    fun getSelectedDeviceUser() = selectedDeviceUser
    fun getDeviceStateLive() = deviceStateFlow
    fun getParentWeight() = parentWeight
    fun getProxyWeight() = proxyWeight
    fun getSelectedDeviceUserId() = selectedDeviceUserId
    fun getLastSavedWeight() = lastSavedWeight
    fun getSavingState() = savingState
    fun getSelectedDateDot() = selectedDateDot
    fun getUserParamsHistory() = userParamsHistory
    fun getUserDeviceItem() = userDeviceItem
    fun isCanAddDeviceUser() = isCanAddDeviceUser
    fun getLastSessionSavedWeight() = lastSessionSavedWeight
    fun getEventsFlow() = eventsFlow

    fun isWeighingInitialized() = isWeighingInitialized
    fun setWeighingInitialized(isInitialized: Boolean) {
        isWeighingInitialized = isInitialized
    }

    fun selectDate(item: UserWeight?) {
        selectedDateDot.value = item
    }

    /**
     * A selected local user is required; otherwise the UI is asked to open the body editor. A null
     * reading or one of 0.0 is ignored.
     */
    fun handleSaveWeight() {
        val userBody = selectedLocalUser.value
        if (userBody == null) {
            viewModelScope.launch(Dispatchers.IO) {
                _eventsFlow.emit(Event.NavigateToUserBodyEditor)
            }
            return
        }

        val receivedWeight = lastReceivedWeight.value
        val selectedWeight = receivedWeight?.weight
        if (receivedWeight != null && receivedWeight.weight != 0.0) {
            val result = receivedWeight.copy(weight = selectedWeight ?: 0.0)
            lastSessionSavedWeight.value = result
            viewModelScope.launch(Dispatchers.IO) {
                val lastWeight = userWeightHistory.value.firstOrNull()
                // Skips the insert when the reading equals the newest stored entry, so saving
                // twice stores it once. The session value above is still updated.
                // The weight is saved to the selected user, with the "Weight saved" note.
                if (lastWeight == null || lastWeight != result) {
                    SaveUserWeight(this@UserViewModel, result, userBody)()
                }
            }
        }
    }

    /**
     * The row is matched by its date only, and no user id is passed.
     */
    fun deleteUserWeight(userWeight: UserWeight) = viewModelScope.launch(Dispatchers.IO) {
        appDatabase.userWeightDao().deleteByDate(userWeight.date)
    }

    /**
     * The saving mode is ended first, even when nothing is stored. A non-zero proxy weight is
     * stored for userId with the current time and 0.0 as its last value, that user is selected,
     * and the weight becomes the session's saved value.
     */
    fun saveProxyWeight(userId: Int) {
        savingState.value = null
        _proxyWeight.value?.takeIf{ it != 0.0 }?.let { weight ->
            val time = System.currentTimeMillis()
            val newProxyWeight = UserWeight(time, userId, weight, 0.0)
            selectedLocalUserId.value = userId
            lastSessionSavedWeight.value = newProxyWeight
            clearProxyWeight()
            clearParentWeight()
            viewModelScope.launch(Dispatchers.IO) {
                appDatabase.userWeightDao().insert(newProxyWeight)
            }
        }
    }

}

/**
 * Hands each event to one collector once: a collector that comes back (the device page after the
 * body editor) does not get the last event again.
 */
internal fun <T> Flow<T>.asSingleEvent(scope: CoroutineScope): Flow<T> {
    // The buffered capacity lets the source collector send ahead of a slow UI, and each element
    // goes to only one receiver, unlike with a SharedFlow.
    val channel = Channel<T>(Channel.BUFFERED)
    // Starts at once in the given scope and runs until that scope is cancelled, taking events from
    // the source even while no UI collects.
    scope.launch { collect { channel.send(it) } }
    return channel.receiveAsFlow()
}
