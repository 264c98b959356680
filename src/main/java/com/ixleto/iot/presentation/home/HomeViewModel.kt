/*
 * Turns a tap on a device action into transport commands, sends them over whatever connection the
 * device manager provides, and reports every step to the UI as events on a shared flow.
 * handleActionClick builds the commands from the device's last known state on the IO dispatcher,
 * then sendCommands checks config mode, authentication, access rights and network or BLE
 * prerequisites before sending. When the device is not ready it waits once and retries before
 * giving up. Separately, sortedUserDeviceItems republishes the user's device items grouped by
 * location whenever the live source changes.
 */
package com.ixleto.iot.presentation.home

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.ixleto.iot.R
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnectionMode
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.utils.TransportPermissions
import com.gardaria.transport.udp.connection.UdpConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    private val application: Application,
    private val deviceManager: DeviceManager,
    private val authManager: AuthManager,
) : ViewModel() {

    /**
     * With no replay and no buffer, emit suspends until each current collector takes the event,
     * and events emitted while nothing collects are lost.
     */
    private val _eventsFlow = MutableSharedFlow<Event>()
    val eventsFlow: SharedFlow<Event> = _eventsFlow

    /**
     * Holds null when items exist but none of them has a device, and an empty map when there are
     * no items.
     */
    val sortedUserDeviceItems: LiveData<Map<String, List<UserDeviceItem>>?> =
        deviceManager.getUserDeviceItemsLive().map { items ->
            LocationGrouper.groupByLocation(items)
        }

    /**
     * Clean tells the UI to drop whatever loading or error state the previous event showed.
     */
    sealed class Event {
        object Clean : Event()
        data class Loading(val messageId: Int? = null) : Event()
        data class ConfigRequired(val userDevice: UserDevice, val device: Device) : Event()
        object RequestBlePermissions : Event()
        data class Error(val messageId: Int) : Event()
        data class AuthError(val userDevice: UserDevice, val device: Device) : Event()
        data class AccessError(val userDevice: UserDevice, val device: Device) : Event()
    }

    /**
     * Returns without any event when the item has no device; firstAttempt limits the retry to one.
     */
    private suspend fun sendCommands(item: UserDeviceItem, commands: List<DeviceCommand>, firstAttempt: Boolean = true) {
        val device = item.device ?: return
        val userDevice = item.userDevice

        // Runs on every attempt, so the retry also clears the loading message set before the wait.
        _eventsFlow.emit(Event.Clean)
        val connection = deviceManager.getConnection(
            item.userDevice.mac,
            item.userDevice.deviceToken,
            useBle = true,
            useUdp = true,
            useCloud = true,
            forceConnect = true,
        )
        // A UDP connection in Config mode means the device needs setup, and this takes priority
        // over the connection state.
        if (connection is UdpConnection && connection.mode == DeviceConnectionMode.Config) {
            _eventsFlow.emit(Event.ConfigRequired(userDevice, device))
            return
        }

        // The safe call lets a null connection skip this check and fall through to the else branch
        // below.
        if (connection?.connectionState == DeviceConnectionState.AUTH_REQUIRED) {
            _eventsFlow.emit(Event.AuthError(userDevice, device))
            return
        }

        if (connection != null && connection.connectionState == DeviceConnectionState.READY) {
            val deviceState = deviceManager.getDeviceState(userDevice.mac)
            // A missing state, a missing key or a non-Boolean value all count as no access
            // control.
            val hasAccessControl = deviceState?.get("AccessControl") as? Boolean ?: false
            if (!DeviceUtils.canControl(application, userDevice.level, hasAccessControl, authManager.isAuthorized())) {
                _eventsFlow.emit(Event.AccessError(userDevice, device))
                return
            }
            // Loading is emitted before the send and Clean after run() returns, so the UI shows
            // loading for as long as the send takes.
            _eventsFlow.emit(Event.Loading())
            connection.sendFuture(commands).run()
            _eventsFlow.emit(Event.Clean)
            return
        } else {
            // Reached when the connection is null or not READY. Hotspot devices need only a
            // network, while the BLE and Wi-Fi checks apply only to the others.
            if (DeviceUtils.hasConnectivityHotspot(device)) {
                if (!ConnectivityUtils.isNetworkAvailable(application)) {
                    _eventsFlow.emit(Event.Error(R.string.no_network_found))
                    return
                }
            } else {
                if (DeviceUtils.hasConnectivityBle(device)) {
                    if (!TransportPermissions.isBleAllowed(application)) {
                        _eventsFlow.emit(Event.RequestBlePermissions)
                        return
                    }
                }
                // Checked independently of the BLE check, so a device matching both must pass
                // both.
                if (DeviceUtils.isEvoDevice(device)) {
                    if (!ConnectivityUtils.checkWifiOnAndConnected(application)) {
                        _eventsFlow.emit(Event.Error(R.string.no_network_found))
                        return
                    }
                }
            }
        }

        // Device not ready yet: wait once for it to connect, then retry without another wait
        if (firstAttempt) {
            _eventsFlow.emit(Event.Loading(R.string.device_connecting))
            // One 5000 ms wait, so a device that stays unavailable gets two connection attempts
            // about 5 s apart before the error.
            delay(5000L)
            sendCommands(item, commands, false)
        } else {
            // Second attempt still not ready, and no further retry follows.
            _eventsFlow.emit(Event.Error(R.string.device_unavailable))
        }
    }

    /**
     * Returns the launched Job, and all work, including the 5 s wait, runs off the main thread.
     */
    fun handleActionClick(userDeviceItem: UserDeviceItem, action: DeviceInstruction) = viewModelScope.launch(Dispatchers.IO) {
        val device = userDeviceItem.device ?: return@launch
        val userDevice = userDeviceItem.userDevice
        // A default DeviceState stands in when none is stored, so commands are still built.
        val deviceState = deviceManager.getDeviceState(userDevice.mac) ?: DeviceState()
        val commands = DeviceUtils.getControlCommands(device, action, deviceState, fullSchedule = true, switchMode = false, isHandPage = true, vertical = false, spec = false, buttonPriority = true)
        sendCommands(userDeviceItem, commands)
    }
}
