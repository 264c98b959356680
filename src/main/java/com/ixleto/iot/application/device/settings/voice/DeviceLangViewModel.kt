package com.ixleto.iot.application.device.settings.voice

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.device.state.DeviceLangSetup
import com.gardaria.core.vm.GenericDevVMFactory
import com.gardaria.transport.ble.base.BleTransport
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.firmware.core.FirmwareUpdater
import com.gardaria.transport.udp.base.UdpTransport
import commands.SendCommands
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DeviceLangViewModel(
    private val apiService: ApiService,
    private val deviceManager: DeviceManager,
    val deviceStateLive: LiveData<DeviceState?>,
    val userDeviceItem: LiveData<UserDeviceItem?>,
    val sendCommands: SendCommands,
) : ViewModel() {

    interface Factory : GenericDevVMFactory<DeviceLangViewModel>

    /**
     * distinctUntilChanged means collectors only see changes to the language setup, not every
     * device state update.
     */
    val langSetup: StateFlow<DeviceLangSetup?> = deviceStateLive.asFlow()
        .map { it?.get("DeviceLang") as? DeviceLangSetup }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private var firmwareUpdater: FirmwareUpdater? = null

    fun closeUpdater() {
        firmwareUpdater?.cancel()
        firmwareUpdater = null
        _firmwareFlow.value = null
    }

    // When no ready connection exists, optionally waits and tries once more
    private suspend fun getOrCreateFwConnection(waitIfNone: Boolean): DeviceConnection? {
        val userDeviceItem = userDeviceItem.value ?: return null
        val userDevice = userDeviceItem.userDevice ?: return null

        deviceManager.getConnection(
            mac = userDevice.mac,
            deviceToken = userDevice.deviceToken,
            autoConnect = true,
            allowedTransports = listOf(UdpTransport.javaClass, BleTransport.javaClass),
            persistConnection = true
        )?.also { connection ->
            if (connection.connectionState == DeviceConnectionState.READY)
                return connection
        }
        if (!waitIfNone) return null
        delay(5_000)
        return getOrCreateFwConnection(false)
    }

    /**
     * Can suspend for about 5 s when no ready connection is found at first.
     */
    suspend fun canStartDownloadLang(): Boolean =
        getOrCreateFwConnection(true) != null

    private val _firmwareFlow = MutableStateFlow<ViewFirmwareData?>(null)
    val firmwareFlow: StateFlow<ViewFirmwareData?> = _firmwareFlow

    fun downloadLang(url: String) = viewModelScope.launch(Dispatchers.IO) {
        // On a failed download, ifRight skips the block, so the current updater and firmwareFlow
        // stay untouched.
        FirmwareHelper.downloadFirmwareFile(
            url,
            apiService
        ).ifRight { filePath ->
            closeUpdater()
            // If the config can't be read, firmwareUpdater stays null and firmwareFlow stays null.
            firmwareUpdater = FirmwareHelper.readFirmwareUpdaterConfig(filePath)?.also { updater ->
                updater.currentState
                    .onEach { updaterState ->
                        val firmwareData = deviceLangFirmwareWithState(
                            updaterState = updaterState,
                            path = filePath,
                            firmwarePackage = updater.firmwarePackage
                        ).let {
                            // Firmware data without language links is published as null, the same
                            // as having no download.
                            if (it.deviceLangLinks.isNotEmpty()) it
                            else null
                        }

                        _firmwareFlow.value = firmwareData
                    }.launchIn(viewModelScope)
            }
        }
    }

    fun cancelDownload() {
        closeUpdater()
    }

    fun selectLang(id: Short, nLangs: Short) = viewModelScope.launch(Dispatchers.IO) {
        sendCommands.sc(deviceStateLive.value?.mac) {
            selectLang(id, nLangs)
        }
    }
}
