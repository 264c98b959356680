/*
 * Holds the device settings screen state: one-shot events, alert and dialog flags exposed as
 * read-only StateFlows, and the user device item observed after init. init must run before
 * removeDevice, because removeDevice reads the lateinit userDeviceItem that init sets. Clicks are
 * passed to a LayoutItemActionHandler on the IO dispatcher. dismissAlerts clears every flag that
 * the show methods set.
 */
package com.gardaria.core.application.device

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.auth.AuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceSettingsViewModel(
    val authManager: AuthManager,
    internal val userDeviceManager: UserDeviceManager,
) : ViewModel() {
    sealed class Event {
        data object Clean : Event()
        data object NavigateToHome : Event()
        data object ShowNfcReset : Event()
    }

    /**
     * Keeps the last event, so a new collector of this flow sees the most recent one; cleanEvent
     * overwrites that cached event with Clean.
     */
    internal val _eventsFlow = MutableSharedFlow<Event>(replay = 1)
    /**
     * Starts collecting _eventsFlow as soon as the view model is built and keeps no replay of its
     * own, so its collectors get only events shared after they subscribe.
     */
    private val eventsFlow: Flow<Event> = _eventsFlow.shareIn(viewModelScope, SharingStarted.Eagerly)
    fun getEventsFlow() = eventsFlow

    private var isInitialized = false
    internal lateinit var handleAction: HandleDeviceLayoutItemAction

    private val _showAlert = MutableStateFlow<Dialog?>(null)
    val showAlert: StateFlow<Dialog?> = _showAlert

    private val _showAuthAlert = MutableStateFlow(false)
    val showAuthAlert: StateFlow<Boolean> = _showAuthAlert

    private val _showUnpairAlert = MutableStateFlow(false)
    val showUnpairAlert: StateFlow<Boolean> = _showUnpairAlert

    private var _showColorPickerDialog = MutableStateFlow(false)
    val showColorPickerDialog: StateFlow<Boolean> = _showColorPickerDialog

    fun showColorPickerDialog() {
        _showColorPickerDialog.value = true
    }

    fun showUnpairAlert() {
        _showUnpairAlert.value = true
    }

    internal lateinit var userDeviceItem: StateFlow<UserDeviceItem?>

    fun init(userDeviceItem: Flow<UserDeviceItem?>, handleAction: HandleDeviceLayoutItemAction) {
        // Any later call is ignored, even one with a different flow or action.
        if (isInitialized) return
        isInitialized = true

        // Holds null until the first non-null item arrives; filterNotNull means later upstream
        // nulls never set it back to null.
        this.userDeviceItem =
            userDeviceItem.filterNotNull().stateIn(viewModelScope, SharingStarted.Eagerly, null)
        this.handleAction = handleAction
    }

    fun dismissAlerts() {
        _showAlert.value = null
        _showAuthAlert.value = false
        _showUnpairAlert.value = false
        _showColorPickerDialog.value = false
    }

    fun handleDeviceLayoutClick(
        deviceLayoutItem: DeviceLayoutItem,
        jsonInput: Double? = null,
        allowPairing: Boolean = false,
        allowUpdate: Boolean = true,
        allowReset: Boolean = false,
        allowRemove: Boolean = true,
        allowSwitch: Boolean = false,
        allowShare: Boolean = false,
        allowDelete: Boolean = true,
        buttonsCount: Int? = null,
        isManual: Boolean = false,
    ) = viewModelScope.launch(Dispatchers.IO) {
        // Runs on the IO dispatcher; the returned Job lets a caller wait for it or cancel it.
        LayoutItemActionHandler(
            deviceLayoutItem, jsonInput, allowPairing, allowUpdate, allowReset, allowRemove,
            allowSwitch, allowShare, allowDelete, buttonsCount, isManual,
        )
    }

    /**
     * If no item has arrived yet, nothing is removed, but NavigateToHome is still emitted on the
     * main dispatcher.
     */
    fun removeDevice() = viewModelScope.launch(Dispatchers.IO) {
        userDeviceItem.value?.let { userDeviceManager.removeDevice(it.userDevice) }
        withContext(Dispatchers.Main) {
            _eventsFlow.emit(DeviceSettingsViewModel.Event.NavigateToHome)
        }
    }

    fun cleanEvent() = viewModelScope.launch {
        _eventsFlow.emit(DeviceSettingsViewModel.Event.Clean)
    }

}
